/*
 * A plain holder with public fields and no logic; every value starts at 0.
 */
package com.quadarix.viewmodule.search;

/** Where the focus frame goes: position and size in design pixels. */
public class FocusLayoutInfo {
    public int left;
    public int top;
    public int width;
    public int height;
}
