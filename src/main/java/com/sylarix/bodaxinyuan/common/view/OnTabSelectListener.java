/*
 * Callbacks for the tab at a position being selected or selected again.
 */
package com.sylarix.bodaxinyuan.common.view;

public interface OnTabSelectListener {

    void onTabSelect(int position);

    void onTabReselect(int position);

}
