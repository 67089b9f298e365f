/*
 * Holds the product query for FetchProduct: one product id, a list of ids, or a category slug.
 */
package com.mivanix.FeaturesZone.Product.Objects;

import java.util.List;

public class ProductFilter {
    public String cat_slug = "";
    /**
     * A value of 0 means no single product.
     */
    private int pid = 0;
    private List<Integer> pids;

    public void set_pid(int pid) {
        this.pid = pid;
    }

    public int get_pid() {
        return pid;
    }

    public void set_pids(List<Integer> pids) {
        this.pids = pids;
    }

    public List<Integer> get_pids() {
        return pids;
    }
}
