/*
 * Remembers login user names and passwords in preferences LoginAccount129 as one string of
 * user&password pairs joined by commas, encoded with TextCodec under saveAccount. load decodes and
 * parses it into accountList; addAccount and removeAccount change that list, and serializeAccounts
 * rebuilds the string and saves it.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import app.core.store.SavedAccount;
import com.trading.TextCodec;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 记住的登陆帐户信息的存取;
 */
public final class LoginAccountStore extends PrefsStore {

    private ArrayList accountList;

    private String accounts;

    public LoginAccountStore(Context ctx) {
        super(ctx, "LoginAccount129");
        accountList = new ArrayList();
        loadPrefs();
    }

    public final ArrayList getAccountList() {
        // Parses the saved string again instead of returning accountList, so changes to the
        // returned list are not kept.
        return parseAccounts();
    }

    public final void removeAccount(int index) {
        ArrayList list = this.accountList;
        int len = list.size();
        // An out-of-range index is ignored and nothing is saved.
        if ((index >= 0) && (index < len)) {
            list.remove(index);
            serializeAccounts();
        }
    }

    protected final void load(SharedPreferences prefs) {
        String acs = prefs.getString("saveAccount", "");
        accounts = new String(TextCodec.decode(acs));
        accountList = parseAccounts();
    }

    private ArrayList parseAccounts() {
        ArrayList acs = new ArrayList();
        if (accounts.equals("")) {
            return acs;
        }
        String[] tmp = null;
        SavedAccount fp = null;
        if (accounts.contains(","))
            tmp = accounts.split(",");
        else
            tmp = new String[] { accounts };
        if (tmp != null) {
            for (int i = 0, len = tmp.length; i < len; i++) {
                String account = tmp[i];
                // 保留空密码, 使 def 总有两项
                String[] def = account.split("&", -1);
                // E.g. a&p1,x,b&p2 gives a with password p1,x and b with p2; a leading piece
                // without & is dropped because no account exists yet to take it.
                if (def.length < 2) {
                    // 无 "&" 的片段属于上一项密码中的逗号
                    if (fp != null) {
                        fp.setPassword(fp.getPassword() + "," + account);
                    }
                    continue;
                }
                fp = new SavedAccount();
                fp.setUserName(def[0]);
                fp.setPassword(def[1]);
                acs.add(fp);
            }
        }
        return acs;
    }

    /**
     * 将帐户列表对象序列化到首选项中去.
     */
    private void serializeAccounts() {
        accounts = "";
        for (Iterator i = accountList.iterator(); i.hasNext();) {
            SavedAccount item = (SavedAccount) i.next();
            accounts += item.getUserName() + "&" + item.getPassword() + ",";
        }
        // Trimming only a non-empty result keeps an empty list as the empty string, which
        // parseAccounts reads as no accounts; two accounts give a&1,b&2.
        if (accountList.isEmpty() == false) {
            accounts = accounts.substring(0, accounts.length() - 1);
        }
        savePrefs();
    }

    public final void addAccount(String account, String password) {
        if ((account == null) || (account.equals(""))) {
            return;
        }
        boolean contains = false;
        if (accountList != null && !accountList.isEmpty()) {
            for (Iterator it = accountList.iterator(); it.hasNext();) {
                SavedAccount item = (SavedAccount) it.next();
                // A user name already saved is left as is; its password is not replaced.
                if (item.getUserName().equals(account)) {
                    contains = true;
                    break;
                }
            }
        }

        if (contains == false) {
            SavedAccount fp = new SavedAccount();
            fp.setUserName(account);
            fp.setPassword(password);
            accountList.add(fp);
            serializeAccounts();
        }
    }

    protected final void save(SharedPreferences prefs) {
        Editor editor = prefs.edit();
        // The encoded form is what load decodes, so save and load keep using the same TextCodec
        // pair.
        byte b[] = accounts.getBytes();
        String t = TextCodec.encode(b);
        editor.putString("saveAccount", t);
        editor.commit();
    }

}
