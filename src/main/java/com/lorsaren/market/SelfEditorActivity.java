/*
 * Edits the saved selections on a copy: selfList is copied from SelectionCache and checkedFlags
 * holds one Boolean per row, all false at start. Deleting writes back only unchecked rows, a
 * reorder flagged through markOrderChanged is written back when editing ends, and each write sets
 * changed. finishEditing, run on the back key, updates AppSession and the shared ActivityState
 * flags, then returns isChanged and, in some cases, hasSelf as the result.
 */
package com.lorsaren.market;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import app.market.SelectionCache;
import com.brivelio.render.AppSession;
import com.quarinex.data.FuturesQuote;
import com.mobeta.android.dslv.DragSortListView;
import com.lorsaren.ActivityInterface;
import com.lorsaren.support.ActivityProxy;
import com.lorsaren.support.state.ActivityState;
import com.lorsaren.yonganqihuo.R;

import java.util.ArrayList;
import java.util.List;

public class SelfEditorActivity extends ActivityInterface {

    private DragSortListView dragList;
    private Button deleteButton;
    private TextView finishView;

    SelfEditorListAdapter editorAdapter;
    private SelectionCache selfStore;

    List selfList;
    List checkedFlags;

    boolean changed = false;
    /**
     * Set through markOrderChanged; finishEditing then writes the current row order back to the
     * cache.
     */
    boolean orderChanged = false;

    private AppSession quoteManager = null;

    /**
     * With true, keeps only rows whose flag is false, so rows [A, B, C] with flags [false, true,
     * false] leave [A, C]; with false, keeps every row in its current order. The cache is cleared
     * and refilled, selfList is recopied from it and changed is set. The loop runs over
     * checkedFlags, so selfList needs at least that many rows.
     */
    private void saveList(boolean paramBoolean) {
        ArrayList localArrayList = new ArrayList();
        int i = this.checkedFlags.size();
        int j = 0;
        while (true) {
            if (j >= i) {
                this.selfStore.clearAll();
                this.selfStore.addAllSelections(localArrayList);
                this.selfList.clear();
                this.selfList = null;
                this.selfList = this.selfStore.copyList();
                this.changed = true;
                return;
            }
            if (paramBoolean) {
                if (!((Boolean) this.checkedFlags.get(j)).booleanValue())
                    localArrayList.add((FuturesQuote) this.selfList.get(j));
            } else {
                localArrayList.add((FuturesQuote) this.selfList.get(j));
            }
            ++j;
        }
    }

    static void markChanged(SelfEditorActivity activity) {
        activity.changed = true;
    }

    static void markOrderChanged(SelfEditorActivity activity) {
        activity.orderChanged = true;
    }

    /**
     * Replaces the flags with a fresh list of false values, one per cached selection.
     */
    final void initCheckList() {
        int size = selfStore.size();

        if (checkedFlags != null) {
            this.checkedFlags.clear();
            this.checkedFlags = null;
        }

        checkedFlags = new ArrayList(size);
        initChecks(size);
    }

    private void initChecks(int size) {
        for (int i = 0; i < size; i++) {
            checkedFlags.add(Boolean.valueOf(false));
        }
    }

    //删除勾选的自选
    static void deleteChecked(SelfEditorActivity activity) {
        activity.saveList(true);
    }

    static void refreshList(SelfEditorActivity activity) {
        activity.editorAdapter.reload();
    }

    //有勾选项时才可删除
    final void updateDeleteButton() {
        // Counts the true flags and enables delete only when there is at least one.
        int size = checkedFlags.size();
        int i = 0;
        for (int j = 0; ; ++j) {
            if (j >= size) {
                deleteButton.setEnabled(i > 0);
                return;
            }
            if (((Boolean) this.checkedFlags.get(j)).booleanValue())
                ++i;
        }
    }

    /**
     * A pending reorder is saved first, so the size check sees the final list. An empty cache
     * clears the session's self manager, sets selfDirty and reports hasSelf false; otherwise
     * currentList is reset and, only when changed, the session is saved, selfSaved is set, hasSelf
     * true is reported and a toast is shown. Unchanged and non-empty leaves hasSelf out.
     */
    final void finishEditing() {
        if (orderChanged) {
            saveList(false);
        }

        int selfNum = selfStore.size();

        quoteManager.setEnabled(true);

        Intent localIntent = new Intent();
        localIntent.putExtra("isChanged", changed);

        if (selfNum <= 0) {
            AppSession.getInstance().selfManager.clearAll();
            ActivityState.selfDirty = true;
            localIntent.putExtra("hasSelf", false);
        } else {
            quoteManager.currentList = null;

            if (changed) {
                quoteManager.save();
                ActivityState.selfSaved = true;
                localIntent.putExtra("hasSelf", true);
                ActivityProxy.showToast("自选编辑成功！");
            }
        }
        setResult(-1, localIntent);

        finish();
        overridePendingTransition(R.anim.push_none, R.anim.push_bottom_out);
    }

    @Override
    public void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_quote_edit_self);

        quoteManager = AppSession.getInstance();
        selfStore = SelectionCache.getInstance();
        selfList = this.selfStore.copyList();

        finishView = (TextView) findViewById(R.id.finish_id);
        dragList = (DragSortListView) findViewById(R.id.listview);
        deleteButton = (Button) findViewById(R.id.delete_id);

        editorAdapter = new SelfEditorListAdapter(this, this);
        dragList.setAdapter(editorAdapter);

        finishView.setOnClickListener(new SelfEditorClickListener(this));
        deleteButton.setOnClickListener(new SelfEditorSaveClickListener(this));

        // Flags are built after the adapter exists and all start false, so delete begins disabled.
        initCheckList();
        updateDeleteButton();
    }

    //返回键结束编辑
    @Override
    public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent) {
        // Back is consumed so the screen closes through finishEditing and always sets its result.
        if (paramInt == KeyEvent.KEYCODE_BACK) {
            finishEditing();
            return true;
        } else {
            return super.onKeyDown(paramInt, paramKeyEvent);
        }
    }

    @Override
    public final void showProgressBar() {

    }

    @Override
    public final void hideProgressBar() {

    }
}
