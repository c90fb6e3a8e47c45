/*
 * Displays the risk prompt's title, body and a "no more hints" checkbox, and wires its two buttons
 * to listeners that report back to the host activity. bindData may be called before or after the
 * views exist. It always stores the values in fields, and onCreateView later applies those stored
 * fields, so data bound early is not lost. The checkbox's initial state depends on
 * TradeSettings.statusCode, the tip type and the retry count, and is applied both when the view is
 * built and on each rebind.
 */
package com.lorsaren.trade;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.trading.TradeSettings;
import com.lorsaren.fragment.BaseFragment;
import com.lorsaren.yonganqihuo.R;

public class RiskTipFragment extends BaseFragment
{
  /**
   * 构造
   */
  public RiskTipFragment()
  {
    // Delegates to bindData so the fields start as empty title and text with type 0. The views are
    // still null here, so the view updates throw inside bindData and are swallowed.
    this.bindData("", "", 0);
  }

  /**
   * 构造
   * 
   * @param title 标题
   * @param content 内容
   * @param tipType 消息串标识
   */
  public RiskTipFragment(String title, String content, int tipType)
  {
    this.bindData(title, content, tipType);
  }

  /**
   * 设置显示的数据
   * 
   * @param title 标题
   * @param content 内容
   * @param tipType 消息串标识
   */
  public final void bindData(String title, String content, int tipType)
  {
    this.title = title;
    this.content = content;
    this.tipType = tipType;
    try
    {
      // Before onCreateView has run, title_view is null, so this throws and the catch below skips
      // the remaining view updates; the fields set above are still kept.
      title_view.setText(title);
      if (title.equals(""))
      {
        title_view.setVisibility(View.GONE);
      }
      else
      {
        title_view.setVisibility(View.VISIBLE);
      }
      content_view.setText(content);
      // With statusCode 0 the box is always checked. Otherwise type 200 is checked only when
      // retryCount is exactly 1, type 201 is always checked, and other types keep the box's
      // current state.
      if (TradeSettings.statusCode == 0)
      {
        cbnomorehint.setChecked(true);
      }
      else if (tipType == 200)
      {
        cbnomorehint.setChecked(TradeSettings.retryCount == 1 ? true : false);
      }
      else if (tipType == 201)
      {
        cbnomorehint.setChecked(true);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.lorsaren.fragment.BaseFragment#getTitle()
   */
  @Override
  public final String getTitle()
  {
    return this.getActivity().getResources().getString(R.string.riskHint);
  }

  /*
   * (non-Javadoc)
   * 
   * @see android.support.v4.app.Fragment#onAttach(android.app.Activity)
   */
  @Override
  public void onAttach(Activity activity)
  {
    super.onAttach(activity);
    try
    {
      // If the host activity does not implement RiskTipCallback the cast fails silently and
      // listener stays null.
      listener = (RiskTipCallback) activity;
    }
    catch (Exception e)
    {
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.lorsaren.fragment.BaseFragment#getCategoryId()
   */
  @Override
  public final int getCategoryId()
  {
    return 0;
  }

  /*
   * (non-Javadoc)
   * 
   * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup,
   * android.os.Bundle)
   */
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View view = inflater.inflate(R.layout.activity_risk_tip_main_item, null);
    // Views are looked up into locals and only stored in the fields further down, so a bindData
    // call made during this method still cannot reach them.
    TextView title_view = (TextView) view.findViewById(R.id.dialog_title);
    TextView content_view = (TextView) view.findViewById(R.id.t_newstext);
    cbnomorehint = (CheckBox) view.findViewById(R.id.cbnomorehint);
    if (TradeSettings.statusCode == 0)
    {
      cbnomorehint.setChecked(true);
    }
    else if (tipType == 200)
    {
      cbnomorehint.setChecked(TradeSettings.retryCount == 1 ? true : false);
    }
    else if (tipType == 201)
    {
      cbnomorehint.setChecked(true);
    }
    content_view.setText(content);
    title_view.setText(title);
    ((Button) view.findViewById(R.id.btnDialogOK)).setOnClickListener(new RiskTipConfirmListener(this));
    Button button_back = (Button) view.findViewById(R.id.btnDialogBack);
    // These five types are accept-or-refuse prompts, so the back button is relabelled as a
    // refusal; for other types it keeps its layout text.
    if (tipType == 200 || tipType == 201 || tipType == 102 || tipType == 100 || tipType == 101)
    {
      button_back.setText("拒绝");
    }
    button_back.setOnClickListener(new RiskTipCancelListener(this));

    this.title_view = title_view;
    this.content_view = content_view;

    // An empty title hides the title row entirely rather than leaving a blank line.
    if (this.title.equals(""))
    {
      this.title_view.setVisibility(View.GONE);
    }
    else
    {
      this.title_view.setVisibility(View.VISIBLE);
    }
    // Zero means keep the layout's own background.
    if (backgroundColor != 0)
    {
      view.setBackgroundColor(backgroundColor);
    }

    return view;
  }

  private TextView title_view;
  private TextView content_view;

  private String content = "";
  private String title = "";
  private int tipType = -1;

  private int backgroundColor = 0;

  @SuppressWarnings("unused")
  RiskTipCallback listener = null;

  CheckBox cbnomorehint;// 不再提示
}
