/*
 * Shows a gift picker at the bottom left of a live room. onCreateDialog loads the gift list, fills
 * the grid and starts a thread that downloads each gift's files into external storage. A grid tap
 * records the gift, the count popup fills the count field, and the send button calls sendGift,
 * which on success updates the balance and calls testSendGiftFlash. playAssets checks the
 * downloaded files on a worker thread and hands a map to msgHandler, which builds JSON parameters
 * for LivesActivity.playGame. setContext must run before the dialog is created.
 */
package com.nortevan.rainbow2c.ui.fragment.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.DimenRes;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nortevan.rainbow2c.R;
import com.nortevan.rainbow2c.bean.GiftBean;
import com.nortevan.rainbow2c.net.ApiFactory;
import com.nortevan.rainbow2c.net.CommonSubscriber;
import com.nortevan.rainbow2c.net.CommonTransformer;
import com.nortevan.rainbow2c.ui.activity.LivesActivity;
import com.nortevan.rainbow2c.ui.activity.RechargeActivity;
import com.nortevan.rainbow2c.ui.adapter.GiftAdapter;
import com.nortevan.rainbow2c.ui.widget.LiWuListPopWindow;
import com.nortevan.rainbow2c.utils.AppUtils;
import com.nortevan.rainbow2c.utils.ScreenUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class GiftDialogFragment extends DialogFragment  {
    private GridView giftList;
    LiWuListPopWindow popWindow;
    private GiftAdapter adapter;
    /**
     * Set only by the gift-list success callback, and read by the grid click handler, the download
     * thread and testSendGiftFlash, so it stays null until the list arrives.
     */
    private List<GiftBean> glist;
    private TextView name;
    /**
     * Id of the last tapped gift, 0 until a grid item is tapped; the send button checks the name
     * text, not this value.
     */
    private long giftId;
    private TextView jinbi;
    private String imUserAccount;//点亮受赏用户的im帐号
    private LivesActivity mContext;
    private Dialog dialog;
    private String userMoney;
    /**
     * Created along with the fragment, so it posts to the looper of the thread that created it;
     * sendGift posts the balance update and the animation through it.
     */
    private Handler mHandler = new Handler();


    /**
     * Must be called before the dialog is created: onCreateDialog builds the popup with this
     * context and prints money in the balance label, and the send button uses imUserAccount as the
     * recipient.
     */
    public void setContext(LivesActivity context, String money, String imUserAccount){
        this.mContext = context;
        this.userMoney=money;
        this.imUserAccount = imUserAccount;
    }


    /**
     * Tapping row i of the count popup writes giftCounts[i] into the count field, so the popup rows
     * must keep this order. These counts, except 1, select animation type "2" in
     * testSendGiftFlash.
     */
    private String[] giftCounts = {"1", "99", "100", "300", "520", "999", "1314", "3344"};

    @Override
    public void onResume() {
        super.onResume();
        // Width is the screen width minus both side margins, and the window is pinned to the left
        // and bottom, then offset by the left margin and the bottom height; with a 1080 px screen
        // and 20 px margins, the dialog is 1040 px wide and starts 20 px from the left edge.
        int screenWidth = ScreenUtils.getScreenWidth(mContext)
                - getDimenInt(R.dimen.gift_dialog_margin_left)
                - getDimenInt(R.dimen.gift_dialog_margin_right);
        Window dialogWindow = getDialog().getWindow();
        dialogWindow.setLayout(screenWidth, (int)getResources().getDimension(R.dimen.gift_dialog_heights));
        dialogWindow.setGravity(Gravity.LEFT|Gravity.BOTTOM);

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.y = getDimenInt(R.dimen.gift_bottom_height);
        lp.x = getDimenInt(R.dimen.gift_dialog_margin_left);
        dialogWindow.setAttributes(lp);
    }

    /**
     * Truncates the pixel dimension to an int, so 12.7 px becomes 12.
     */
    int getDimenInt(@DimenRes int rId) {
        return (int) getResources().getDimension(rId);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyDialogStyle);
        popWindow = new LiWuListPopWindow(mContext);
        // gtest holds finished downloads and gtesttmp holds downloads in progress. Both are
        // created here because downloadFile writes into them from a background thread.
        giftassetsDir = new File(Environment
                .getExternalStorageDirectory(), "gtest");
        tmpgiftassetsDir = new File(Environment.getExternalStorageDirectory(), "gtesttmp");
        if (!giftassetsDir.exists()) {
            giftassetsDir.mkdirs();
        }
        if (!tmpgiftassetsDir.exists()) {
            tmpgiftassetsDir.mkdirs();
        }

        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_gift, null);


        giftList = (GridView) view.findViewById(R.id.gift_list);

        final EditText edittext = (EditText) view.findViewById(R.id.edittext);

        Button btn = (Button) view.findViewById(R.id.ed_number);

        Button send = (Button) view.findViewById(R.id.but_zengsong);

        name = (TextView) view.findViewById(R.id.tv_liwuname);

        jinbi = (TextView) view.findViewById(R.id.tv_jinbi);

        Button chongZhi= (Button) view.findViewById(R.id.but_chongzhi);

        jinbi.setText("您的账户余额：" + userMoney + "彩虹币");

        chongZhi.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                RechargeActivity.start();
            }
        });


        // The request is asynchronous, so the grid stays empty and glist stays null until
        // onSuccess runs; the thread then fetches each gift's files one after another and skips
        // files already present.
        ApiFactory.getGiftApi().getGiftList().compose(new CommonTransformer<List<GiftBean>>()).subscribe(new CommonSubscriber<List<GiftBean>>() {

            @Override
            public void onSuccess(List<GiftBean> gift) {
                glist = gift;
                adapter = new GiftAdapter(mContext, glist);
                giftList.setAdapter(adapter);
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        for (GiftBean g1 : glist) {
                            downloadGiftImg(g1);
                            downloadGiftPlist(g1);
                        }
                    }
                }).start();


            }
        });


        giftList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Position i indexes glist directly, which matches the grid because the adapter
                // was built from the same list.
                name.setText(glist.get(i).name);
                giftId = glist.get(i).id;
                adapter.setSelection(i);
                adapter.notifyDataSetChanged();

            }
        });

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWindow.showPopupWindow(edittext);
            }
        });


        // Rows of this list map by position to giftCounts.
        poplistview = (ListView) popWindow.getContentView().findViewById(R.id.liwu_listview);
        poplistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                edittext.setText(giftCounts[position]);
                popWindow.dismiss();
            }
        });
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String number = edittext.getText().toString();
                // An empty count or an empty gift name shows the prompt and keeps the dialog open;
                // otherwise the gift is sent and the dialog closes at once, without waiting for
                // the server reply.
                if (TextUtils.isEmpty(number) || TextUtils.isEmpty(name.getText())) {
                    Toast.makeText(mContext, "请选择要送的礼物", Toast.LENGTH_LONG).show();
                } else {
                    int giftNum = Integer.parseInt(edittext.getText().toString());
                    sendGift(imUserAccount, giftId, giftNum);
                    dismiss();
                }
            }
        });
        dialog = builder.setView(view).create();
        return dialog;
    }

    /**
     * On success, the reply value times 10.0 is shown as the new balance and the animation starts
     * for the same gift and count; a failure reported to onFailure opens the recharge prompt
     * instead.
     */
    private void sendGift(String userAccount, final long giftId, final int giftNum) {
        ApiFactory.getGiftApi().sendGift(userAccount, giftId, giftNum).compose(new CommonTransformer<Float>()).subscribe(new CommonSubscriber<Float>() {

            @Override
            public void onSuccess(final Float data) {

                //下面为测试动画方法
                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        jinbi.setText("您的账户余额：" + data * 10.0 + "彩虹币");
                        testSendGiftFlash((int) giftId, giftNum);
                    }
                });
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                showRechargeDialog();
            }

        });
    }

    /**
     * Builds the prompt on the activity AppUtils reports as foreground and shows it only while the
     * live activity is not finishing; the positive button dismisses the prompt and opens recharge,
     * and the negative button only dismisses it.
     */
    public void showRechargeDialog() {

        com.nortevan.rainbow2c.ui.widget.CustomDialog.Builder builder=new com.nortevan.rainbow2c.ui.widget.CustomDialog.Builder(AppUtils.getForegroundActivity());
        builder.setMessage("支付金币不足,请充值");
        builder.setPositiveButton("充值", new android.content.DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                RechargeActivity.start();
            }
        });
        builder.setNegativeButton("取消",new android.content.DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });
        if(!mContext.isFinishing())
        {
            builder.create().show();
        }
    }

    //礼物赠送测试函数
    public void testSendGiftFlash(int giftId, int giftnum) {
        // Looks up the gift by the int id passed from sendGift, and plays nothing if no gift in
        // glist matches. A count of 1 selects type 0, a listed count such as 520 selects type 2,
        // and any other count such as 7 selects type 3; the info passed on is always empty.
        GiftBean g = null;
        for (GiftBean g1 : glist) {
            if (g1.id == giftId) {
                g = g1;
                break;
            }
        }
        String js = "";
        if (g != null) {
            if (1 == giftnum) {
                playAssets(g, "0", giftnum, js);
            } else if (99 == giftnum
                    || 100 == giftnum
                    || 300 == giftnum
                    || 520 == giftnum
                    || 999 == giftnum
                    || 1314 == giftnum
                    || 3344 == giftnum) {
                playAssets(g, "2", giftnum, js);
            } else {
                playAssets(g, "3", giftnum, js);
            }
        }
    }


    //礼物资源路径
    File tmpgiftassetsDir;
    /**
     * Finished downloads live here, and playAssets and getImgNum read from it.
     */
    File giftassetsDir;

    /**
     * Checks files on a new thread and posts a map with type, num, img, prefix and info to
     * msgHandler. Type 0 needs both the plist and the image file and puts the plist path under
     * img; other types check only the image file and put its path under img. If a needed file is
     * missing, the type becomes -1, which msgHandler ignores.
     */
    public void playAssets(final GiftBean g, final String aniType, final int num, final String info) {
        new Thread() {
            public void run() {
                File file;
                boolean exist;
                int retnum = num;
                boolean exist1 = true;
                HashMap<String, String> data = new HashMap<String, String>();
                if (aniType.equals("0")) {
                    String plistFile = GiftBean.getFileName(g.plist);
                    file = new File(giftassetsDir, plistFile);
                    exist = file.exists();
                    File file_img = new File(giftassetsDir, GiftBean.getFileName(g.image));
                    data.put("prefix", plistFile.split("\\.")[0]);
                    exist1 = file_img.exists();
                    data.put("img", file.getAbsolutePath());
                } else {
                    String pngFile = GiftBean.getFileName(g.image);
                    file = new File(giftassetsDir, pngFile);
                    exist = file.exists();
                    data.put("prefix", GiftBean.getFileName(g.plist).split("\\.")[0]);
                    data.put("img", file.getAbsolutePath());
                    // Listed large counts keep their value, other counts above 100 become 101, and
                    // counts up to 100 stay as they are: 150 gives 101, 520 stays 520 and 100
                    // stays 100.
                    if (3344 == num || 1314 == num || 999 == num
                            || 520 == num || 300 == num) {
                        retnum = num;
                    } else if (num > 100) {
                        retnum = 101;
                    }
                }
                if (exist && exist1) {
                    data.put("type", aniType);
                } else {
                    data.put("type", "-1");
                }
                data.put("num", String.valueOf(retnum));
                data.put("info", info);
                msgHandler.obtainMessage(ASSETS_READY, data).sendToTarget();
            }
        }.start();
    }

    private static final int ASSETS_READY = 7;
    /**
     * Runs on the looper of the thread that created the fragment, so playGame is called there
     * rather than on the worker thread. Type 2 sends the image with the text of the asset
     * shape/<num>.txt, and a missing asset gives an empty shape. Type 3 sends the image and the
     * count with fixed bounds. Type 0 sends the plist path, the frame count and a frame name
     * prefix.
     */
    final Handler msgHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            HashMap<String, String> data = (HashMap<String, String>) msg.obj;
            switch (msg.what) {
                case ASSETS_READY: {
                    String type = data.get("type");
                    if (type.equals("2")) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            String shape = getFromAssets("shape/" + data.get("num") + ".txt");
                            jsonObject.put("image", data.get("img"));
                            jsonObject.put("shape", shape);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        String params = jsonObject.toString();
                        try {
                            System.out.println("KKKKKKKKKKK:");
                            LivesActivity.playGame(2, params);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else if (type.equals("3")) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("image", data.get("img"));
                            // num is 101 here for any type 3 count above 100.
                            jsonObject.put("imageNum", Integer.parseInt(data.get("num")));
                            jsonObject.put("minX", 500);
                            jsonObject.put("minY", 500);
                            jsonObject.put("maxX", 1700);
                            jsonObject.put("maxY", 1100);
                            jsonObject.put("delaydismiss", 1);
                            jsonObject.put("ratio", 3);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        String params = jsonObject.toString();
                        try {
                            System.out.println("KKKKKKKKKKK:");
                            LivesActivity.playGame(3, params);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (type.equals("0")) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            String id = data.get("prefix");
                            String plist = data.get("img");
                            // The frame count is read from the downloaded plist named by the
                            // prefix, and imageName is the prefix followed by 00, for example
                            // foo00 for foo.plist.
                            int imgnum = getImgNum(id + ".plist");
                            jsonObject.put("plistName", plist);
                            jsonObject.put("imageName", id + "00");
                            jsonObject.put("imageNum", imgnum);
                            jsonObject.put("posX", 400);
                            jsonObject.put("posY", 800);
                            jsonObject.put("delay", 0.1);
                            jsonObject.put("delaydismiss", 0.2);
                            jsonObject.put("ratio", 2);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        String params = jsonObject.toString();
                        try {
                            System.out.println("KKKKKKKKKKK:");
                            LivesActivity.playGame(0, params);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Counts frame entries by matching the literal <key>frame</key> in the whole file text; a
     * missing or unreadable file leaves the text empty and returns 0.
     */
    public int getImgNum(String fileName) {
        String res = "";
        try {
            File file = new File(giftassetsDir, fileName);
            FileInputStream in = new FileInputStream(file);
            byte[] b = new byte[(int) file.length()];
            in.read(b);
            in.close();
            res = new String(b);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Pattern p = Pattern.compile("<key>frame</key>");
        Matcher m = p.matcher(res);
        int i = 0;
        while (m.find()) {
            i++;
        }
        return i;
    }

    /**
     * Joins lines with no separator, so the asset's line breaks are dropped; any read error
     * returns an empty string.
     */
    public String getFromAssets(String fileName) {
        String Result = "";
        try {
            InputStream in = mContext.getResources().getAssets().open(fileName);
            InputStreamReader inputReader = new InputStreamReader(in);
            BufferedReader bufReader = new BufferedReader(inputReader);
            String line = "";
            while ((line = bufReader.readLine()) != null)
                Result += line;
        } catch (Exception e) {
            e.printStackTrace();
            Result = "";
        }
        return Result;
    }

    void downloadGiftPlist(GiftBean g) {
        downloadFile(g.plist, GiftBean.getFileName(g.plist));
    }

    /**
     * Compares canonical paths, so a name such as ../x that resolves outside dir returns false,
     * and the trailing separator stops a sibling such as gtest2 from matching gtest. An
     * IOException also returns false.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String dirPath = dir.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            return filePath.startsWith(dirPath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Skips names that leave either directory, and files already in the final directory. Otherwise
     * it streams a 200 response into the temporary directory, copies it to the final file and
     * deletes the temporary one, so an interrupted download stays in the temporary directory
     * rather than under the final name. Other status codes and errors create no final file.
     */
    void downloadFile(String path, String name) {
        File file_img = new File(giftassetsDir, name);
        if (!isInsideDir(giftassetsDir, file_img)
                || !isInsideDir(tmpgiftassetsDir, new File(tmpgiftassetsDir, name))) {
            return;
        }
        boolean exists = file_img.exists();
        System.out.println("_down------>" + file_img.getAbsolutePath() + ":"
                + (exists ? "exists" : "noexists"));
        if (!exists) {
            File tmp = new File(tmpgiftassetsDir, name);
            try {
                URL url = new URL(path);
                HttpURLConnection conn = (HttpURLConnection) url
                        .openConnection();
                conn.setConnectTimeout(15 * 1000);
                conn.setRequestMethod("GET");
                conn.setDoInput(true);
                if (conn.getResponseCode() == 200) {
                    InputStream is = conn.getInputStream();
                    FileOutputStream fos = new FileOutputStream(tmp);
                    byte[] buffer = new byte[1024];
                    int len = 0;
                    while ((len = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, len);
                    }
                    is.close();
                    fos.close();
                    copyfile(tmp, file_img, true);
                    if (tmp.exists()) {
                        tmp.delete();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fetches both the png and the image URL of a gift; playAssets checks only the image file and
     * the plist.
     */
    void downloadGiftImg(GiftBean g) {
        downloadFile(g.png, GiftBean.getFileName(g.png));
        downloadFile(g.image, GiftBean.getFileName(g.image));
    }

    /**
     * Copies only when the source is a readable regular file, creating the target's parent
     * directory if needed. With rewrite true, an existing target is deleted first, and copy errors
     * are logged rather than thrown.
     */
    void copyfile(File fromFile, File toFile, Boolean rewrite) {
        if (fromFile.exists()) {
            if (fromFile.isFile() && fromFile.canRead()) {
                if (!toFile.getParentFile().exists()) {
                    toFile.getParentFile().mkdirs();
                }
                if (toFile.exists() && rewrite) {
                    toFile.delete();
                }
                try {
                    FileInputStream fosfrom = new FileInputStream(fromFile);
                    FileOutputStream fosto = new FileOutputStream(toFile);
                    byte bt[] = new byte[1024];
                    int c;
                    while ((c = fosfrom.read(bt)) > 0) {
                        fosto.write(bt, 0, c);
                    }
                    fosfrom.close();
                    fosto.close();
                } catch (Exception ex) {
                    Log.e("readfile", ex.getMessage());
                }
            }
        }
    }


    /**
     * Assigned in onCreateDialog from the popup's content view.
     */
    ListView poplistview;

}
