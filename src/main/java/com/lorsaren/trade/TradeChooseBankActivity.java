/*
 * Lists the user's bank accounts as "name(last four digits)" entries taken from the trade
 * manager's cached account table and lets the user pick one. The list adapter and click listener
 * live in separate classes and share this activity's bankNames list and selectedIndex field.
 * Closing through finishWithAnimation returns the current selectedIndex with RESULT_OK, which
 * TradeActivity reads for request 8024.
 */
package com.lorsaren.trade;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.brilaria.session.TradeManager;
import com.lorsaren.market.FinishAnimationActivity;
import com.lorsaren.yonganqihuo.R;

import java.util.ArrayList;

/*******************************************************************
 * 选择银行账号。
 */
public class TradeChooseBankActivity extends FinishAnimationActivity
{
  /*******************************************************************
   * 截取银行卡号的后四位。
   * 
   * @param custonerName 银行卡号
   * @return 卡号后四位，无法截取时为空串
   */
  private static String lastFourDigits(String custonerName)
  {
    // For "6222021234567890" this returns "7890". A non-empty value shorter than four characters
    // gives a negative start index, so substring throws, the exception is swallowed and the result
    // is "".
    String lastFour = "";
    if (custonerName == null || custonerName.equals(""))
    {
      return lastFour;
    }
    try
    {
      lastFour = custonerName.substring(custonerName.length() - 4);
    }
    catch (Exception ex)
    {
    }
    return lastFour;
  }

  /*******************************************************************
   * 处理关闭事件。
   */
  @Override
  public final void finishWithAnimation()
  {
    // Every close through this method reports RESULT_OK, even when the user did not change the
    // selection, so the caller receives the index passed in or the index chosen since.
    Intent intent = new Intent();
    intent.putExtra("selecteBankIndex", selectedIndex);
    this.setResult(Activity.RESULT_OK, intent);
    super.finishWithAnimation();
  }

  /*******************************************************************
   * 载入数据。
   */
  private void loadBankNames()
  {
    // With no cached accounts the list stays empty. Each row's column 2 and column 3 are combined,
    // e.g. "Bank" and "6222021234567890" become "Bank(7890)".
    if (TradeManager.getInstance().bankAccounts != null)
    {
      int count = TradeManager.getInstance().bankAccounts.length;
      final String[] itemTitles = new String[count];
      for (int i = 0; i < count; i++)
      {
        String bName = TradeManager.getInstance().bankAccounts[i][2];
        String bcardId = TradeManager.getInstance().bankAccounts[i][3];
        itemTitles[i] = bName + "(" + lastFourDigits(bcardId) + ")";
        bankNames.add(itemTitles[i]);
      }
    }
  }

  /*
   * (非 Javadoc)
   * @see android.app.Activity#onCreate(android.os.Bundle)
   */
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    this.setContentView(R.layout.activity_trade_choose_bank);
    Intent intent = this.getIntent();
    if (intent != null)
    {
      // The index preselected by the caller defaults to 0 when the extra is missing.
      selectedIndex = intent.getIntExtra("selectIndex", 0);
    }
    bankListView = (ListView) this.findViewById(R.id.lv_transfer_bank);
    TextView noUse = (TextView) this.findViewById(R.id.back_text_id);
    TextView titleName = (TextView) this.findViewById(R.id.title_id);
    noUse.setVisibility(View.GONE);
    titleName.setText(R.string.title_choose_bank);
    // The list must exist before loadBankNames fills it and before the adapter is built over it.
    bankNames = new ArrayList<String>();
    loadBankNames();
    bankAdapter = new BankListAdapter(this);
    bankListView.setAdapter(bankAdapter);
    bankListView.setOnItemClickListener(new ChooseBankItemClickListener(this));
    View btnClose = this.findViewById(R.id.back_id);
    btnClose.setOnClickListener(new ChooseBankCloseListener(this));
  }

  /**
   * Package-visible so the item click listener can update it before the screen closes.
   */
  int selectedIndex = 0;

  @SuppressWarnings("rawtypes")
  ArrayList bankNames = null;

  BankListAdapter bankAdapter;
  private ListView bankListView;
}
