/*
 * Two callbacks, a phone step and a verify step, each given an int state.
 */
package com.mivanix.FeaturesZone.UserAccount.Views;

import com.rey.material.widget.ProgressView;

public interface IFace_DisposablePass {
    void ondo_phone(int state, String phone);

    void ondo_verify(int state, String json, String phone, ProgressView pro);
}
