/*
 * Holds a product attribute's name, visibility flag and options text, and joins the options JSON
 * array into one display line.
 */
package com.mivanix.FeaturesZone.Product.Objects;

import org.json.JSONArray;
import org.json.JSONException;

public class ObjProductAttributes {
    private final String Name;
    private final int Visible;
    private final String Options;

    public ObjProductAttributes(String name, String slug, int position, int visible, int variation, String options) {
        Name = name;
        Visible = visible;
        Options = options;
    }

    public String Get_AttName() {
        return Name;
    }

    public int Get_AttVisible() {
        return Visible;
    }

    // the options JSON array as one text: "a، b، c"
    public String Get_AttOptions2() {
        StringBuilder sb = new StringBuilder();
        try {
            // If Options is not a JSON array, the stack trace is printed and whatever was joined
            // so far is returned.
            JSONArray arr = new JSONArray(Options);
            for (int i = 0; i < arr.length(); i++) {
                if (i > 0)
                    sb.append("، ");
                sb.append(arr.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }
}
