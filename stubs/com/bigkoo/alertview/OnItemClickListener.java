// Stand-in for the AlertView library: the listener told which button of an AlertView was tapped.
package com.bigkoo.alertview;

/**
 * position is the button's index (destructive entries first, then the others, from 0), or -1 for
 * the cancel button. o is the AlertView.
 */
public interface OnItemClickListener {
    void onItemClick(Object o, int position);
}
