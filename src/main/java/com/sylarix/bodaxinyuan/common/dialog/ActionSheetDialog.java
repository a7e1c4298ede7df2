package com.sylarix.bodaxinyuan.common.dialog;

/**
 * 底部选项列表；选项点击回调的类型。
 */
public class ActionSheetDialog {

    public interface OnSheetItemClickListener {
        /**
         * @param which index of the tapped item
         */
        void onClick(int which);
    }
}
