/*
 * Shows a system information page as HTML text: the user name, organization and login mode,
 * followed by lists of authentication, quote and trade server addresses. buildSystemMessage joins
 * the three address sections. Each section walks its server list, wraps the entry that matches the
 * current connection in a blue font with a star, and indents the other entries with &nbsp;
 * entities. onCreate only creates a CycleSelector with this activity and executes it.
 */
package com.lorsaren.system;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

import com.brivelio.render.AppSession;
import com.quarinex.data.ServerEntry;
import com.trading.AddressInfo;
import com.trading.DialogHelper;
import com.trading.TradeServerInfo;
import com.trading.TradeSettings;
import com.lorsaren.market.FinishAnimationActivity;
import com.lorsaren.yonganqihuo.R;

import app.crypto.AndroidUtils;

import java.util.ArrayList;

public class NetworkAddressActivity extends FinishAnimationActivity 
	implements OnClickListener{
	
	TextView contentView;
	
	private static String indent4(){
		return indentSpaces(4);
	}
	
	/**
	 * Builds num "&nbsp;" entities, because HTML collapses plain spaces. 4 gives four entities; 0
	 * or less gives "".
	 */
	private static String indentSpaces(int num){
		final StringBuilder tmp = new StringBuilder();
		int i;
		for(i = 0; i < num; i++){
			tmp.append("&nbsp;");
		}
		return tmp.toString();
	}
	
	/**
	 * Produces "name<br>", then eight &nbsp; and "ip<br>", so each quote server takes up two
	 * lines.
	 */
	private static String formatTradeLine(ServerEntry svr){
		final StringBuilder builder = new StringBuilder();
		builder.append(svr.name).append("<br>");
		builder.append(indent4()).append(indent4());
		builder.append(svr.ip).append("<br>");
		return builder.toString();
	}
	
	/**
	 * Puts the label on one line and the address on the next, indented by eight &nbsp;.
	 */
	private static String formatAddress(AddressInfo info){
		final StringBuilder builder = new StringBuilder();
		builder.append(info.getLabel()).append("<br>");
		builder.append(indent4()).append(indent4());
		builder.append(info.getAddress()).append("<br>");
		return builder.toString();
	}

	/**
	 * Unlike the other formatters it does not end with <br>, because tradeAddressHtml puts a <br>
	 * before each entry instead.
	 */
	private static String formatExchange(TradeServerInfo obj){
		final StringBuilder builder = new StringBuilder();
		builder.append(obj.name).append(" : ");
		builder.append("<br>");
		builder.append(indent4()).append(indent4());
		builder.append(obj.getServerIP());
		return builder.toString();
	}
	
	// Builds the whole HTML page: user info, login mode and all server addresses
	static String buildSystemMessage(NetworkAddressActivity activity){
		final StringBuffer buf = new StringBuffer();
		final StringBuffer userBuf = new StringBuffer();
		userBuf.append("用户名：");
		// userName is lower-cased for display, and the organization comes from the session user of
		// the request manager.
		userBuf.append(AppSession.getInstance().userName.toLowerCase()).append("<br>");
		userBuf.append("所属机构：");
		userBuf.append(getRequestManager().getSession().getUser().organization).append("<br>");
		buf.append(userBuf.toString());
		buf.append("登录方式：" + AndroidUtils.getLoginMode(activity) + "<br>").append("<br>");
		// The sections appear in the order authentication, quote, then trade, and each is followed
		// by an extra <br>.
		buf.append(authAddressHtml()).append("<br>");
		buf.append(lineAddressHtml()).append("<br>");
		buf.append(tradeAddressHtml()).append("<br>");
		return buf.toString();
	}
	
	static String tradeAddressHtml(){
		final AppSession ssn = AppSession.getInstance();
		// With no trade server array there is no trade section at all, not even its heading.
		if(ssn.tradeServers == null){
			return "";
		}else{
			final StringBuffer buf = new StringBuffer();
			buf.append("交易地址：");
			final int n = ssn.tradeServers.length;
			int i;
			for(i = 0; i < n; i++){
				buf.append("<br>");
				// An entry is highlighted only when its name equals riskSettings.conName and
				// TradeSettings.upgradeNeeded is true; when the flag is false, no entry gets the
				// star.
				if(TradeSettings.getInstance().getSocketClient().riskSettings.conName.equals(
						ssn.tradeServers[i].name)
					&& TradeSettings.upgradeNeeded){
					buf.append("<font color='#487BE4'>");
					buf.append(indentSpaces(2));
					// Two &nbsp;, a star and two more &nbsp; replace the four-entity indent that
					// plain entries get.
					buf.append("\u2605");
					buf.append(indentSpaces(2));
					buf.append(formatExchange(ssn.tradeServers[i]));
					buf.append("</font>");
				}else{
					buf.append(indent4());
					buf.append(formatExchange(ssn.tradeServers[i]));
				}
			}
			return buf.toString();
		}
		
		
	}
	
	static String authAddressHtml(){
		final StringBuffer buf = new StringBuffer();
		final TradeSettings setting = TradeSettings.getInstance();
		final ArrayList<AddressInfo> list = setting.getRecordList();
		
		buf.append("认证地址：").append("<br>");
		
		final StringBuilder builder = new StringBuilder();
		
		// An empty record list produces only the heading and one <br>.
		for(AddressInfo info:list){
			final String ip = setting.getServerAddress();
			final String svrName = setting.getServerName();
			// The current address and server name are read on every pass, and both must match the
			// record for it to get the star.
			if(ip.equals(info.getAddress()) && svrName.equals(info.getServerName())){
				builder.append("<font color='#487BE4'>");
				builder.append(indentSpaces(2)).append("\u2605");
				builder.append(indentSpaces(2));
				builder.append(formatAddress(info));
				builder.append("</font>");
			}else{
				builder.append(indent4()).append(indent4());
				builder.append(formatAddress(info));
			}
		}
		
		buf.append(builder);
		return buf.toString();
	}
	
	
	static String lineAddressHtml(){
		final StringBuilder builder = new StringBuilder(); 
		
		builder.append("行情地址：").append("<br>");
		
		final ServerEntry[] svrs = getRequestManager().getContracts();
		int i;
		for(i = 0; i < svrs.length; i++){
			final ServerEntry svr = svrs[i];
			// Highlights the entry whose ip equals TradeSettings.clientVersion and whose port
			// equals TradeSettings.serverPort.
			if(svr.ip.equals(TradeSettings.clientVersion) && 
					svr.port.equals(TradeSettings.serverPort)){
				builder.append("<font color='#487BE4'>");
				builder.append(indentSpaces(2));
				builder.append("\u2605");
				builder.append(indentSpaces(2));
				builder.append(formatTradeLine(svr));
				builder.append("</font>");
			}else{
				// Entries that are not highlighted are indented by eight &nbsp; before the
				// formatted server text.
				builder.append(indent4()).append(indent4());
				builder.append(formatTradeLine(svr));
			}
		}
		
		
		return builder.toString();
	}
	
	@Override
	public final void showProgressBar() {
		
	}

	@Override
	public final void hideProgressBar() {
		
	}
	
	@Override
	public final void dispatchMessageCode(int messageCode) {
		super.dispatchMessageCode(messageCode);
		
		switch(messageCode){
		case 80:
			
			// For code 80, the kicked dialog appears only when checkNetworkAvailable returns
			// false.
			if (!checkNetworkAvailable(messageCode)) {// 提示异地登陆
				DialogHelper.showKickedDialog(this);
			}
			
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// Every view that uses this listener is a back control, so any click closes the screen.
		NetworkAddressActivity.this.finishWithAnimation();
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_network_address);
		final TextView title = (TextView)findViewById(R.id.title_id);
		title.setText(R.string.system_message);
		findViewById(R.id.back_id).setOnClickListener(this);
		findViewById(R.id.back_text_id).setOnClickListener(this);
		contentView = (TextView)findViewById(R.id.content_id);
		
		// The page text is not built here; CycleSelector receives this activity and is executed.
		final CycleSelector selector = new CycleSelector(this);
		selector.execute();
	}

}
