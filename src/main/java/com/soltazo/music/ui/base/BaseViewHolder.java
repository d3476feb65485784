/*
 * RecyclerView holder whose setPosition stores the bound position and then has the subclass redraw
 * itself through updateItemView.
 */
package com.soltazo.music.ui.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
  private int position;

  public BaseViewHolder(View itemView) {
    super(itemView);
  }

  public void setPosition(int position) {
    this.position = position;
    updateItemView();
  }

  protected abstract void updateItemView();
}
