/*
 * Lets a user pick a purchase quantity with minus and plus buttons and an optional typed field,
 * kept between 1 and the stock limit. Each button click first re-reads the field when typing is
 * enabled, then changes amount and reports it to the listener. setAmount is the path that writes a
 * value back into the field and toggles the number area's visibility. setGoods_storage should come
 * before setInput(true), because the input filter takes the stock limit only at the moment it is
 * installed.
 */
package com.lanrazo.cxkt.widget;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.lanrazo.cxkt.R;
import com.lanrazo.cxkt.util.NumberUtil;
import com.lanrazo.cxkt.util.ToastUtil;
import com.orhanobut.logger.Logger;

/**
 * 购物数量选择
 */

public class AmountView extends LinearLayout implements View.OnClickListener {
  /**
   * 当前商品数量
   */
  private int amount = 0;
  /**
   * 商品库存
   */
  private int goods_storage = 1000;
  /**
   * 此商品是否还能卖
   */
  private boolean isAdd = true;
  private boolean isInput = false;
  private boolean isHide = true;

  private boolean isXia;
  private ImageButton btnDecrease, btnIncrease;
  private EditText etAmount;//购买数量
  private OnAmountChangeListener mListener;
  private LinearLayout ll_num;

  public AmountView(Context context, AttributeSet attrs) {
    super(context, attrs);
    LayoutInflater.from(context).inflate(R.layout.view_amount, this);
    etAmount = (EditText) findViewById(R.id.tv_amountview__num);
    btnDecrease = (ImageButton) findViewById(R.id.ibtn_amountview_jian);
    btnIncrease = (ImageButton) findViewById(R.id.ibtn_amountview_add);
    ll_num = (LinearLayout) findViewById(R.id.ll_num);
    btnDecrease.setOnClickListener(this);
    btnIncrease.setOnClickListener(this);
    // Runs with false here, so the field starts disabled and no filter is installed.
    setInput(isInput);
  }

  public AmountView(Context context) {
    this(context, null);
  }

  public void setOnAmountChangeListener(OnAmountChangeListener onAmountChangeListener) {
    mListener = onAmountChangeListener;
  }

  @Override
  public void onClick(View v) {
    final int i = v.getId();
    // Typed text overrides the stored amount, and an empty or zero field is read as 1.
    if (isInput) getAmount();

    switch (i) {
      case R.id.ibtn_amountview_jian:
        // The button never lowers the amount below 1, even when it starts at 0.
        if (amount > 1) {
          amount--;
        }
        break;
      case R.id.ibtn_amountview_add:
        if (isAdd) {
          if (isXia) {
            ToastUtil.makeShortText(getContext(), "已下架");
          } else if (amount < goods_storage) {
            amount++;
          } else {
            ToastUtil.makeShortText(getContext(), "已超过最大购买数量");
          }
        } else {
          ToastUtil.makeShortText(getContext(), "不在商家的营业返回之内");
        }
        break;
      default:
        break;
    }
    // The listener fires on every click, including when the amount did not change; this method
    // does not write the amount into the field.
    if (mListener != null) {
      mListener.onAmountChange(this, amount);
    }
  }

  /**
   * 设置显示与隐藏
   */
  public void setShow() {
    // An amount of 0 or less hides the number area.
    if (amount > 0) {
      if (ll_num.getVisibility() == View.GONE) ll_num.setVisibility(View.VISIBLE);
    } else {
      if (ll_num.getVisibility() == View.VISIBLE) ll_num.setVisibility(View.GONE);
    }
  }

  public void setInput(boolean isInput) {
    this.isInput = isInput;
    etAmount.setEnabled(isInput);
    if (isInput) {
      etAmount.setFilters(new InputFilter[]{new InputFilterMinMax(1, goods_storage)});
    }
  }

  public void setIsHide(boolean isHide) {
    this.isHide = isHide;
  }

  public void setGoods_storage(int goods_storage, boolean isXia, boolean isAdd) {
    this.goods_storage = goods_storage;
    this.isXia = isXia;
    this.isAdd = isAdd;
  }

  public void setAmount(int num) {
    amount = num;
    etAmount.setText(amount + "");
    // isHide defaults to true, so visibility follows the new amount unless setIsHide(false) was
    // called.
    if (isHide) setShow();
  }

  public void getAmount() {
    int num = NumberUtil.toInt(etAmount.getText() + "");
    if (num == 0) {
      num = 1;
    }
    amount = num;
    Logger.e("amount="+amount);
  }

  public interface OnAmountChangeListener {
    void onAmountChange(View view, int amount);
  }

}
