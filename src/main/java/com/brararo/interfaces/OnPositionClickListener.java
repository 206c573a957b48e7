/*
 * Callback that the list adapters use to report a tapped row's position.
 */
package com.brararo.interfaces;

public interface OnPositionClickListener {
    void onPositionClick(int position);
}
