/*
 * Formats a price with at most two decimals and no trailing zeros, so 5.0 prints as 5.
 */
package com.mivanix.nobitex;

import java.text.DecimalFormat;

public class Helper {

    public static String NormalPrice(double price){
  return  new DecimalFormat("#.##").format(price);
    }
}
