/*
 * Shows the user's saved wishlist city collections in a list, opens one on tap, and lets the user
 * select several and delete them behind a confirmation dialog. onCreate sets the layout and binds
 * groupListview, and each onResume reloads the list through WishListUtil, rebuilds the adapter and
 * listeners, and logs a view event. A long press, or a tap while the action mode is open, toggles
 * a row's selection. Deleting removes the chosen cities from storage and from subGroups, and moves
 * to the empty screen when none remain.
 */
package com.quanetia.android.local.common;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.NewBaseActivity;
import com.quanetia.android.listeners.IStatusListener;
import com.quanetia.android.local.common.adapters.WishlistCollectionAdapter;
import com.quanetia.android.local.wishlist.WishListUtil;
import com.quanetia.android.local.wishlist.WishlistCollectionModel;
import com.quanetia.android.utils.CleartripDeviceUtils;
import com.quanetia.android.core.utils.CleartripStringUtils;
import com.quanetia.android.utils.LocalyticsConstants;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import java.util.ArrayList;
import java.util.HashMap;

@HanselInclude
public class LclWishListCollectionActivity extends NewBaseActivity {


    private WishlistCollectionAdapter adapter;

    /**
     * Stays null until the first load, so a non-null value on entry to initListview means the list
     * has already been shown once.
     */
    ArrayList<WishlistCollectionModel> subGroups=null;
    boolean redraw=false;
    /**
     * Non-null while the contextual action bar is open; taps switch between opening a collection
     * and toggling selection on this.
     */
    public ActionMode mActionMode;
    private Menu shortlistCityMenu;
    @Bind(R.id.wishlist_collection_listview)
    ListView groupListview;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
         setContentView(R.layout.lcl_wish_list_collection_act);
        setUpActionBarHeader(getString(R.string.my_collection),"");
        ButterKnife.bind(this);

    }

    /**
     * Runs on every onResume, so coming back from a collection reloads the data and replaces the
     * adapter, which also drops any earlier selection state.
     */
    public void initListview(){

        int subgroupsize=0;

        // a previously loaded list means this is a redraw
        if(subGroups!=null){
            redraw=true;
        }

        subGroups=WishListUtil.getWishlistCollection(LclWishListCollectionActivity.this);
        // An empty or missing collection closes the screen, yet the view event below is still
        // logged with n set to 0.
        if(subGroups!=null && subGroups.size()>0){
             subgroupsize=subGroups.size();
            adapter=new WishlistCollectionAdapter(LclWishListCollectionActivity.this,subGroups);
            groupListview.setAdapter(adapter);
            groupListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Outside action mode a tap opens the collection; inside it the tap only
                    // toggles that row's selection.
                    if (mActionMode == null) {

                        Intent intent=new Intent(LclWishListCollectionActivity.this.self,LclWishlistActivity.class);
                        Bundle bundle=new Bundle();
                        bundle.putString("name",subGroups.get(i).getCityName());
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {
                        onListItemSelect(i);
                    }
                }
            });

            groupListview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                    onListItemSelect(i);
                    // Returning true consumes the long press, so no click is delivered for the
                    // same touch.
                    return true;
                }
            });

        }else{
            finish();
        }


        HashMap<String, Object> data=new HashMap<String, Object>();
        data.put("n",subgroupsize);
        addEventsToLogs(LocalyticsConstants.USER_COLLECTION_LIST_VIEWED, data, redraw);
    }

    private void onListItemSelect(int position) {
        // The adapter holds the selection; the action mode is started on the first selected row
        // and finished once the count falls back to zero.
        adapter.toggleSelection(position);
        boolean hasCheckedItems = adapter.getSelectedCount() > 0;
        if (hasCheckedItems && mActionMode == null)
            mActionMode = startActionMode(new ActionModeCallBack());
        else if (!hasCheckedItems && mActionMode != null)
            mActionMode.finish();
        // For example, three selected rows give the title "3 selected".
        if (mActionMode != null)
            mActionMode.setTitle(String.valueOf(adapter.getSelectedCount())+" selected");
    }

    @Override
    protected boolean isStoreDataAndPreferenceManagerDataConsistent() {
        return true;
    }

    @Override
    public String getScreenName() {
        return "ucal";
    }


    @Override
    protected void onResume() {
        super.onResume();
        initListview();
    }


    @HanselInclude
    public class ActionModeCallBack implements ActionMode.Callback {

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mode.getMenuInflater().inflate(R.menu.hotel_shortlist_city_delete, menu);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false tells the framework the menu needs no refresh.
            return false;
        }

        @Override
        public boolean onActionItemClicked(final ActionMode mode, MenuItem item) {
            switch(item.getItemId()){
                case R.id.shortlistCityDeleteIcon:
                    StringBuffer title=new StringBuffer("Delete ");
                    String msg=LclWishListCollectionActivity.this.getString(R.string.deleting_these_collection_will_delete);
                    SparseBooleanArray arrays = adapter.getSelectedIds();
                    // With one selected row the title becomes "Delete " plus the city name in
                    // title case, and that name replaces the phrase "these collections" in the
                    // message; with two or more, the generic multiple-collections text is used.
                    if(arrays!=null && arrays.size()>1){
                        title.append(getString(R.string.multiple_collections));
                    }else{
                        WishlistCollectionModel model=adapter.getItem(arrays.keyAt(0));
                        title.append(CleartripStringUtils.convertToTitleCase(model.getCityName()));
                        msg = msg.replace("these collections", CleartripStringUtils.convertToTitleCase(model.getCityName()));
                    }

                    CleartripDeviceUtils.showErrorDialogBox(LclWishListCollectionActivity.this.self, true,getString(R.string.delete),getString(R.string.cancel),title.toString(),
                            msg, new IStatusListener() {
                                @Override
                                public void okListener() {

                                    // The selection is read again inside the listener because it
                                    // runs only when the user confirms, after the dialog has been
                                    // shown.
                                    SparseBooleanArray arrays = adapter.getSelectedIds();
                                    StringBuffer cities=new StringBuffer();
                                    // Walking from the highest position down means that, if the
                                    // adapter reads from subGroups, removals never shift the
                                    // positions still to be visited; entries whose value is false
                                    // are skipped.
                                    for(int i=(arrays.size()-1);i>=0;i--){

                                        if(arrays.valueAt(i)){
                                            WishlistCollectionModel model=adapter.getItem(arrays.keyAt(i));
                                            subGroups.remove(model);
                                            WishListUtil.removeWishListCity(model.getCityName());
                                           cities= cities.append(model.getCityName()).append(",");
                                        }
                                    }
                                    // Finishing the mode triggers onDestroyActionMode, which
                                    // clears the adapter's selection and resets mActionMode.
                                    mode.finish();

                                      if(subGroups.size()==0){
                                          Intent intent = new Intent(LclWishListCollectionActivity.this.self, LclWishListEmptyActivity.class);
                                          startActivity(intent);
                                          finish();
                                      }

                                    HashMap<String, Object> data=new HashMap<String, Object>();
                                    // The names carry a trailing comma in reverse position order,
                                    // e.g. rows 1 Goa and 3 Pune give "Pune,Goa,".
                                    data.put("ccity",cities);
                                    addEventsToLogs(LocalyticsConstants.USER_CITY_COLLECTION_DELETED,data, redraw);
                                }

                                @Override
                                public void cancelListener() {
                                    mode.finish();
                                }
                            });
                    break;
                default:
                    // Returning false leaves unhandled items to other handlers.
                    return false;
            }
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Runs however the mode ends (delete, cancel or back), so the next long press starts
            // from an empty selection.
            adapter.removeSelection();
            mActionMode = null;
        }

    }


    @Override
    protected void onDestroy() {
        setResult(RESULT_OK);
        super.onDestroy();
    }

}
