/*
 * Binds a list of FriendBean entries to RecyclerView rows that show an avatar and a nickname, and
 * turns taps on each row into dialogs. A short tap opens a two-button tip dialog whose second
 * button starts InitiateInvitationActivity for that friend. A long tap opens a four-entry action
 * sheet for remark name, delete, blacklist and report. Each of those actions sends a GET request
 * through HttpRequestUtil and reads a response object holding result and msg. A successful delete
 * or blacklist removes the row from the shared list, posts a local refresh broadcast and sends a
 * JSON notice to the friend through the application instance. The tip dialogs share the dialog
 * field, so showTipDialog must run before button listeners are attached to it.
 */
package com.bratetra.LoveSpouse.common.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.flyco.dialog.widget.NormalDialog;
import com.google.gson.Gson;
import com.bratetra.LoveSpouse.MuSeApplication;
import com.bratetra.LoveSpouse.R;
import com.bratetra.LoveSpouse.common.bean.FriendBean;
import com.bratetra.LoveSpouse.common.utils.CircleImageView;
import com.bratetra.LoveSpouse.common.utils.EditDialog;
import com.bratetra.LoveSpouse.common.utils.HttpRequestUtil;
import com.bratetra.LoveSpouse.common.utils.PreferenceUtil;
import com.bratetra.LoveSpouse.module.hudong.InitiateInvitationActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The list is kept by reference, not copied, so renames and removals done by the row actions
 * change the caller's list too.
 */
public class FriendAdapter extends RecyclerView.Adapter<FriendAdapter.ViewHolder> {
    protected List<FriendBean> mDatas;
    protected LayoutInflater mInflater;
    protected Context mContext;
    /**
     * Scratch fields rebuilt on each successful delete or blacklist before the notice is
     * serialized; they hold only the most recent notice.
     */
    String   jsonStr;
    HashMap<String, String> jsonMap;
    /**
     * Last dialog built by showTipDialog; the click handlers read this field when they attach
     * button listeners, so each new tip dialog replaces the reference that later code uses.
     */
    NormalDialog dialog;
    /**
     * Tip dialog button labels: index 0 comes from quxiao and index 1 from queding, passed to
     * btnText in that order, which matches the order of the two listeners later given to
     * setOnBtnClickL.
     */
    private final String[] mStringBts;
    /**
     * Fetched once per adapter; broadcasts sent through it are delivered only inside this app
     * process.
     */
    final LocalBroadcastManager  localBroadcastManager ;
    public FriendAdapter(Context mContext, List<FriendBean> mDatas) {
        this.mContext = mContext;
        this.mDatas = mDatas;
        mInflater = LayoutInflater.from(mContext);


        mStringBts = new String[2];
        mStringBts[1] = mContext.getString(R.string.queding);
        mStringBts[0] = mContext.getString(R.string.quxiao);
        localBroadcastManager =LocalBroadcastManager.getInstance(mContext);
    }

    /**
     * Returns the live list, not a copy, so callers see removals and renames made by the row
     * actions.
     */
    public List<FriendBean> getDatas(){
        return mDatas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false so the RecyclerView adds the row itself, while passing the parent
        // still lets the item layout's layout params be applied.
        ViewHolder viewHolder = new ViewHolder(mInflater.inflate(
                R.layout.friends_list_item, parent,false));

        return viewHolder;
    }
    /**
     * Builds and shows a title-less two-button dialog and stores it in the dialog field; callers
     * attach their button listeners afterwards and rely on that field pointing at this new dialog.
     */
    final void  showTipDialog(String content){
        dialog =new NormalDialog(mContext);
        dialog.isTitleShow(false)
                .cornerRadius(10)
                .contentTextColor(mContext.getResources().getColor(R.color.colorDarkGrey))
                .btnTextColor(mContext.getResources().getColor(R.color.colorDarkGrey),mContext.getResources().getColor(R.color.dialog_color))
                .content(content)
                .contentGravity(Gravity.CENTER)
                .btnTextSize(15.5f,15.5f)
                .widthScale(0.85f)
                .btnText(mStringBts).show();
        // Set after show(); touches outside do not dismiss it, so it closes only through one of
        // the button listeners.
        dialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final FriendBean item = mDatas.get(position);
        // Options are rebuilt on every bind: the friends_icon placeholder covers loading, failure
        // and an empty URI, images are cached on disk, decoded as RGB_565 and faded in over 300
        // ms.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.friends_icon)
                .showImageOnFail(R.mipmap.friends_icon)
                .showImageForEmptyUri(R.mipmap.friends_icon)
                .cacheOnDisc(true)
                .resetViewBeforeLoading(false)
                .considerExifParams(true).imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).displayer(new FadeInBitmapDisplayer(300)).build();
        // A null or empty icon URL from the item shows the placeholder instead of a network load.
        ImageLoader.getInstance().displayImage(item.getFriendIcon(),holder.avatar,options);
        holder.nickName.setText(item.getNickName());
        // Short tap: the tip text is invitation_tip, then the nickname, then invitation_tip2;
        // every listener here captures this bind's item and position as finals.
        holder.content.setOnClickListener(v->{
            showTipDialog(mContext.getString(R.string.invitation_tip)
                    +item.getNickName()
                    +mContext.getString(R.string.invitation_tip2));
            // The first listener only closes the dialog; the second closes it and starts
            // InitiateInvitationActivity with the friend's UID under the extra key friendUID,
            // which the receiving activity has to read by that same key.
            dialog.setOnBtnClickL(()->dialog.dismiss(),()->{
                dialog.dismiss();
                Intent intent =new Intent(mContext, InitiateInvitationActivity.class);
                intent.putExtra("friendUID",item.getfriendUID());
                mContext.startActivity(intent);
            });
        });
        // Long press opens the action sheet; returning true consumes the event so the short-tap
        // listener does not also fire.
        holder.content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The order of this array fixes the index values checked in the item listener: 0
                // remark name, 1 delete, 2 blacklist, 3 report.
                final String[] ss = {mContext.getString(R.string.memoName),mContext.getString(R.string.delete),mContext.getString(R.string.blacklist),mContext.getString(R.string.report)};
                final ActionSheetDialog actionSheetDialog = new ActionSheetDialog(mContext, ss,null);
                actionSheetDialog.lvBgColor(mContext.getResources().getColor(R.color.colorWhite));
                actionSheetDialog.isTitleShow(false).show();
                actionSheetDialog.layoutAnimation(null);
                actionSheetDialog.cornerRadius(10);
                actionSheetDialog.itemTextColor(mContext.getResources().getColor(R.color.dialog_color));
                actionSheetDialog.cancelText(mContext.getResources().getString(R.string.cancel));
                // The earlier cancelText call takes the label string; this overload takes a color
                // value.
                actionSheetDialog.cancelText(mContext.getResources().getColor(R.color.colorDarkGrey));
                actionSheetDialog.setOnOperItemClickL(new OnOperItemClickL() {
                    @Override
                    public void onOperItemClick(AdapterView<?> parent, View view, int index, long id) {
                        // Remark name: an EditDialog collects the new name before any request is
                        // made.
                        if(index==0){//备注姓名
                            EditDialog  dialog =new EditDialog(mContext);
                            dialog.mTitleTv.setText(R.string.revise_remark_name);
                            dialog.mMsgEt.setHint(R.string.remark_name_tip);
                            // LengthFilter(15) truncates input to 15 characters, so a 20-character
                            // paste keeps only its first 15.
                            dialog.mMsgEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
                            dialog.mNegBtn.setText(R.string.quxiao);
                            dialog.mPosBtn.setText(R.string.queding);
                            dialog.mTitleTv.setTextColor(mContext.getResources().getColor(R.color.colorDarkGrey));
                            dialog.mNegBtn.setTextColor(mContext.getResources().getColor(R.color.colorDarkGrey));
                            dialog.mPosBtn.setTextColor(mContext.getResources().getColor(R.color.dialog_color));
                            dialog.show();
                            dialog.setOnPosNegClickListener(new EditDialog.OnPosNegClickListener() {
                                @Override
                                public void posClickListener(String name) {
                                    // An empty or null entry only shows a toast; no request is
                                    // sent.
                                    if(TextUtils.isEmpty(name)){
                                        Toast.makeText(mContext,R.string.remark_name_error,Toast.LENGTH_SHORT).show();
                                    }else {
                                        try {
                                            // The name is URL-encoded as UTF-8, so a remark such
                                            // as "a b" is sent as a+b, while id and frienduserid
                                            // are appended unencoded.
                                            HttpRequestUtil.httpGetRequest("/index.php?g=App&m=Diyapp&a=modynick" +
                                                            "&id="+item.getfriendID() +
                                                            "&frienduserid="+item.getfriendUID() +
                                                            "&remark="+ URLEncoder.encode(name,"utf-8"),
                                                    true, new HttpRequestUtil.ResponseListener() {
                                                        @Override
                                                        public void getResponseData(String sr) {
                                                            try {
                                                                // The reply must be an object with a response object
                                                                // holding boolean result and string msg; invalid
                                                                // JSON or a missing key throws JSONException, which
                                                                // is only printed, so the user sees no message.
                                                                JSONObject jSONObject =new JSONObject(sr);
                                                                JSONObject data = jSONObject.getJSONObject("response");
                                                                Boolean result = data.getBoolean("result");
                                                                String msg = data.getString("msg");
                                                                if (result) {
                                                                    // On success the bean, the list slot at this bind's
                                                                    // position and the visible TextView are all updated,
                                                                    // so the row shows the new name without a rebind.
                                                                    item.setNickName(name);
                                                                    mDatas.set(position, item);
                                                                    holder.nickName.setText(name);
                                                                } else {
                                                                  Toast.makeText(mContext,msg,Toast.LENGTH_SHORT).show();
                                                                }
                                                            } catch (JSONException e) {
                                                                e.printStackTrace();
                                                            }
                                                        }

                                                        @Override
                                                        public void returnException(Exception e, String erro) {
                                                            // Any transport failure gets the generic
                                                            // network_error toast; the erro text is not shown.
                                                            Toast.makeText(mContext,R.string.network_error,Toast.LENGTH_SHORT).show();
                                                        }
                                                    });
                                        } catch (UnsupportedEncodingException e) {
                                            // Required by URLEncoder.encode's checked exception;
                                            // UTF-8 is a standard charset, so this path is not
                                            // reached in practice.
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                // The negative button triggers no action in this adapter.
                                @Override
                                public void negClickListener(String name) {

                                }
                            });
                        }else if(index==1){//删除好友
                            // Delete: the tip text is delete_friend_tip1, the nickname and
                            // delete_friend_tip2, and the request fires only from the second
                            // button.
                            showTipDialog(mContext.getString(R.string.delete_friend_tip1)
                                    +item.getNickName()
                                    +mContext.getString(R.string.delete_friend_tip2));
                            dialog.setOnBtnClickL( new OnBtnClickL() {
                                @Override
                                public void onBtnClick() {
                                    dialog.dismiss();
                                }
                            }, new OnBtnClickL() {
                                @Override
                                public void onBtnClick() {
                                    // The dialog is closed before the request so it does not stay
                                    // open while waiting for the reply.
                                    dialog.dismiss();
                                    //请求删除
                                    HttpRequestUtil.httpGetRequest("/index.php?g=App&m=Diyapp&a=delfriend" +
                                                    "&id="+item.getfriendID(),
                                            true, new HttpRequestUtil.ResponseListener() {
                                                @Override
                                                public void getResponseData(String sr) {
                                                    try {
                                                        JSONObject jSONObject =new JSONObject(sr);
                                                        JSONObject data = jSONObject.getJSONObject("response");
                                                        Boolean result = data.getBoolean("result");
                                                        String msg = data.getString("msg");
                                                        if (result) {
                                                            // Success removes the entry at this bind's position
                                                            // from the shared list, then broadcasts
                                                            // refresh_friend_state locally so a registered
                                                            // receiver can reload.
                                                            mDatas.remove(position);
                                                            Intent  refresh=new Intent("refresh_friend_state");
                                                            localBroadcastManager.sendBroadcast(refresh);
                                                            // The notice carries the saved userid (empty string
                                                            // if none is stored), the friend's UID as recvuserid
                                                            // and mode RefreshFriend; Gson turns the HashMap
                                                            // into a flat JSON object whose key order is not
                                                            // fixed.
                                                            jsonMap = new HashMap<String, String>();
                                                            jsonMap.put("maxhom", "json");
                                                            jsonMap.put("cmd", "data");
                                                            jsonMap.put("userid", PreferenceUtil.getString("userid", ""));
                                                            jsonMap.put("recvuserid", item.getfriendUID());
                                                            jsonMap.put("data", "");
                                                            jsonMap.put("name", "");
                                                            jsonMap.put("mode", "RefreshFriend");
                                                            jsonMap.put("deviceName", "");
                                                            Gson gson = new Gson();
                                                            jsonStr = gson.toJson(jsonMap);
                                                            // The notice goes through the application
                                                            // singleton's send, addressed by the friend's UID,
                                                            // so mInstance must already be set when a delete
                                                            // succeeds.
                                                            MuSeApplication.mInstance.send(item.getfriendUID(), jsonStr);

                                                        } else {
                                                            Toast.makeText(mContext,msg,Toast.LENGTH_SHORT).show();
                                                        }
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                }

                                                @Override
                                                public void returnException(Exception e, String erro) {
                                                    Toast.makeText(mContext,R.string.network_error,Toast.LENGTH_SHORT).show();
                                                }
                                            });


                                }
                            });
                        }else if(index==2){
                            // Blacklist: the same confirm flow as delete, with blacklistTip as the
                            // closing text of the tip.
                            showTipDialog(mContext.getString(R.string.delete_friend_tip1)
                                    +item.getNickName()
                                    +mContext.getString(R.string.blacklistTip));
                            // The request sends the friend's UID as fuserid and the saved userid
                            // as myuserid; on success the handling matches delete, with row
                            // removal, a local broadcast and a RefreshFriend notice.
                            dialog.setOnBtnClickL( ()->dialog.dismiss(),()->{
                                dialog.dismiss();
                                //请求加入黑名单
                                HttpRequestUtil.httpGetRequest("/index.php?g=App&m=Diyapp&a=pullBlackFriend" +
                                                "&fuserid="+item.getfriendUID() +
                                                "&myuserid=" + PreferenceUtil.getString( "userid", ""),
                                        true, new HttpRequestUtil.ResponseListener() {
                                            @Override
                                            public void getResponseData(String sr) {
                                                try {
                                                    JSONObject jSONObject =new JSONObject(sr);
                                                    JSONObject data = jSONObject.getJSONObject("response");
                                                    Boolean result = data.getBoolean("result");
                                                    String msg = data.getString("msg");
                                                    if (result) {
                                                        mDatas.remove(position);
                                                        Intent  refresh=new Intent("refresh_friend_state");
                                                        localBroadcastManager.sendBroadcast(refresh);
                                                        jsonMap = new HashMap<String, String>();
                                                        jsonMap.put("maxhom", "json");
                                                        jsonMap.put("cmd", "data");
                                                        jsonMap.put("userid", PreferenceUtil.getString("userid", ""));
                                                        jsonMap.put("recvuserid", item.getfriendUID());
                                                        jsonMap.put("data", "");
                                                        jsonMap.put("name", "");
                                                        jsonMap.put("mode", "RefreshFriend");
                                                        jsonMap.put("deviceName", "");
                                                        Gson gson = new Gson();
                                                        jsonStr = gson.toJson(jsonMap);
                                                        MuSeApplication.mInstance.send(item.getfriendUID(), jsonStr);
                                                    } else {
                                                        Toast.makeText(mContext,msg,Toast.LENGTH_SHORT).show();
                                                    }
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                            @Override
                                            public void returnException(Exception e, String erro) {
                                                Toast.makeText(mContext,R.string.network_error,Toast.LENGTH_SHORT).show();
                                            }
                                        });
                            });
                        }else{//举报
                            // Report: any index other than 0, 1 and 2 lands here, which with four
                            // sheet entries means index 3. Unlike the remark dialog, no length
                            // filter is set on the text.
                            EditDialog  dialog =new EditDialog(mContext);
                            dialog.mTitleTv.setText(R.string.report);
                            dialog.mMsgEt.setHint(R.string.reportTip2);
                            dialog.mNegBtn.setText(R.string.quxiao);
                            dialog.mPosBtn.setText(R.string.queding);
                            dialog.mTitleTv.setTextColor(mContext.getResources().getColor(R.color.colorDarkGrey));
                            dialog.mNegBtn.setTextColor(mContext.getResources().getColor(R.color.colorDarkGrey));
                            dialog.mPosBtn.setTextColor(mContext.getResources().getColor(R.color.dialog_color));
                            dialog.show();
                            dialog.setOnPosNegClickListener(new EditDialog.OnPosNegClickListener() {
                                @Override
                                public void posClickListener(String name) {
                                    // An empty report only shows reportTip1 and sends nothing.
                                    if(TextUtils.isEmpty(name)){
                                        Toast.makeText(mContext,R.string.reportTip1,Toast.LENGTH_SHORT).show();
                                    }else {
                                        try {
                                            // content is the URL-encoded report text; success
                                            // shows report_success, and a false result shows the
                                            // server's msg.
                                            HttpRequestUtil.httpGetRequest("/index.php?g=App&m=Diyapp&a=reportFriend" +
                                                            "&myuserid="+ PreferenceUtil.getString("userid", "")+
                                                            "&content="+ URLEncoder.encode(name,"utf-8") +
                                                            "&fuserid="+item.getfriendUID(),
                                                    true, new HttpRequestUtil.ResponseListener() {
                                                        @Override
                                                        public void getResponseData(String sr) {
                                                            try {
                                                                JSONObject jSONObject =new JSONObject(sr);
                                                                JSONObject data = jSONObject.getJSONObject("response");
                                                                Boolean result = data.getBoolean("result");
                                                                String msg = data.getString("msg");
                                                                if (result) {
                                                                   Toast.makeText(mContext,R.string.report_success,Toast.LENGTH_SHORT).show();
                                                                } else {
                                                                    Toast.makeText(mContext,msg,Toast.LENGTH_SHORT).show();
                                                                }
                                                            } catch (JSONException e) {
                                                                e.printStackTrace();
                                                            }
                                                        }

                                                        @Override
                                                        public void returnException(Exception e, String erro) {
                                                            Toast.makeText(mContext,R.string.network_error,Toast.LENGTH_SHORT).show();
                                                        }
                                                    });
                                        } catch (UnsupportedEncodingException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                @Override
                                public void negClickListener(String name) {

                                }
                            });
                        }
                        // Runs after every branch, so the sheet closes as soon as an entry is
                        // picked, while any dialog opened above stays on screen.
                        actionSheetDialog.dismiss();
                    }
                });
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, for example after setDatas(null); a list of 5 beans
        // gives 5.
        return mDatas !=null ? mDatas.size() : 0;
    }

    /**
     * Holds the three views looked up once per inflated row; content is the tap target for both
     * the short-tap and long-press listeners.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView nickName;
        CircleImageView avatar;
        View content;

        public ViewHolder(View v) {
            super(v);
            nickName = v.findViewById(R.id.nick_name);
            avatar = v.findViewById(R.id.friends_icon);
            content = v.findViewById(R.id.content);
        }
    }

    /**
     * Swaps the backing list and returns this for chaining; callers refresh the RecyclerView
     * themselves so that the new list is drawn.
     */
    public FriendAdapter setDatas(List<FriendBean> datas){
        this.mDatas = datas;
        return this;
    }
}
