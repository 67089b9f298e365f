/*
 * Lets web video play full screen by swapping two views supplied by the caller: the page layout is
 * hidden and the video's view is added to the video layout, and on hide the same steps run in
 * reverse. videoView and videoViewCallback hold the current full-screen state from
 * onShowCustomView until onHideCustomView. An optional callback is told of each switch, for
 * example so the screen can change its system UI.
 */
package com.mivanix.Helper.VideoEnabledWebView;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;

public class VideoEnabledWebChromeClient extends WebChromeClient {

    public interface ToggledFullscreenCallback {
        void toggledFullscreen(boolean fullscreen);
    }

    private final View activityNonVideoView;
    private final ViewGroup activityVideoView;
    private final View loadingView;
    private ToggledFullscreenCallback toggledFullscreenCallback;
    private View videoView;
    private CustomViewCallback videoViewCallback;

    public VideoEnabledWebChromeClient(View activityNonVideoView, ViewGroup activityVideoView, View loadingView, VideoEnabledWebView webView) {
        this.activityNonVideoView = activityNonVideoView;
        this.activityVideoView = activityVideoView;
        this.loadingView = loadingView;
    }

    public void setOnToggledFullscreen(ToggledFullscreenCallback callback) {
        this.toggledFullscreenCallback = callback;
    }

    // A video asks for full screen: it is shown in the video layout over the page
    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        videoView = view;
        videoViewCallback = callback;
        // INVISIBLE keeps the page laid out underneath, so it reappears in the same state when the
        // video closes.
        activityNonVideoView.setVisibility(View.INVISIBLE);
        // The video view fills the video layout whatever its parent's size.
        activityVideoView.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        activityVideoView.setVisibility(View.VISIBLE);
        if (toggledFullscreenCallback != null)
            toggledFullscreenCallback.toggledFullscreen(true);
    }

    @Override
    public void onHideCustomView() {
        // A hide without an earlier show, or a second hide, does nothing.
        if (videoView == null)
            return;
        activityVideoView.setVisibility(View.INVISIBLE);
        activityVideoView.removeView(videoView);
        activityNonVideoView.setVisibility(View.VISIBLE);
        if (videoViewCallback != null)
            videoViewCallback.onCustomViewHidden();
        // Clearing both fields makes later hide calls no-ops until the next show.
        videoView = null;
        videoViewCallback = null;
        if (toggledFullscreenCallback != null)
            toggledFullscreenCallback.toggledFullscreen(false);
    }

    @Override
    public View getVideoLoadingProgressView() {
        // Without a loading view the default WebChromeClient behaviour is kept.
        return loadingView != null ? loadingView : super.getVideoLoadingProgressView();
    }
}
