// Stand-in for the ad SDK's ad display info (public fields, filled by AdInfoParser2).
package com.qq.e.comm.plugin.model;

import java.util.Arrays;

public class AdInfo2 {
    public String id;
    public String name;
    public String[] items;
    public String title;
    public String description;
    public String buttonText;

    @Override
    public String toString() {
        return id + " " + name + " " + Arrays.toString(items) + " " + title + " " + description + " " + buttonText;
    }
}
