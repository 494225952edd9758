/*
 * A list row with a number label, a text field and a delete control, inflated from item_addmenu
 * into this LinearLayout. AddMenuTextWatcher shows or hides the delete control as the text
 * changes, reading editText and deleteButton directly, which is why those fields are
 * package-visible. A click on the delete control hands this row to the registered OnDeleteListener
 * so its owner can remove it.
 */
package com.zenlaria.utils;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlaria.jincan.R;

public final class AddMenuItemView2 extends LinearLayout implements View.OnClickListener {
  EditText editText;
  View deleteButton;
  private OnDeleteListener deleteListener;
  private TextView numberText;

  public AddMenuItemView2(Context context)
  {
    super(context);
    View.inflate(context, R.layout.item_addmenu, this);
    this.numberText = ((TextView)findViewById(R.id.addmenu_num));
    this.editText = ((EditText)findViewById(R.id.addmenu_et));
    this.deleteButton = findViewById(R.id.addmenu_delete);
    this.deleteButton.setOnClickListener(this);
    this.editText.addTextChangedListener(new AddMenuTextWatcher(this));
  }

  public final void setNumText(String text)
  {
    this.numberText.setText(text);
  }

  public final String getText()
  {
    return this.editText.getText().toString();
  }

  public final void setText(String text)
  {
    this.editText.setText(text);
  }

  public final void setOnDeleteListener(OnDeleteListener listener)
  {
    this.deleteListener = listener;
  }

  @Override
  public final void onClick(View view)
  {
    // With no listener set, clicks do nothing.
    if ((view == this.deleteButton) && (this.deleteListener != null))
      this.deleteListener.onDelete(this);
  }

  public static abstract interface OnDeleteListener
  {
    public abstract void onDelete(AddMenuItemView2 itemView);
  }
}
