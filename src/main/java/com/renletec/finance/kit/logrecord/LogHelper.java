/*
 * Uploads the pending log file together with device details as a multipart request. The
 * constructor collects the fields, but only if LogFileStorage has a file waiting. upload then
 * sends them through VolleyManager when the network is up. When the server replies, the uploaded
 * log file is deleted.
 */
package com.renletec.finance.kit.logrecord;

import android.content.Context;
import android.os.Build;

import com.renletec.finance.HttpConfig;
import com.renletec.finance.kit.VolleyManager;
import com.renletec.finance.kit.bean.Cell;
import com.renletec.finance.kit.bean.Entity;
import com.renletec.finance.kit.bean.UploadFileEntity;
import com.renletec.finance.kit.callback.OkCallback;
import com.ralledex.mk_utils.AppUtils;
import com.ralledex.mk_utils.NetUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LogHelper {

    private Context context;
    private List<UploadFileEntity> entities;

    /**
     * If no upload file exists, entities stays empty and upload later does nothing.
     */
    public LogHelper(Context context,String phone){
        this.entities = new ArrayList<UploadFileEntity>();
        this.context = context;
        File file = LogFileStorage.getInstance(context).getUploadLogFile();
        if(file != null){
            entities.add(new UploadFileEntity("app_version",Integer.toString(AppUtils.getVersionCode(context))));
            entities.add(new UploadFileEntity("mobile_version", Build.BRAND));
            entities.add(new UploadFileEntity("phone",phone));
            // Sent as MODEL[RELEASE], the model name followed by the Android release in brackets.
            entities.add(new UploadFileEntity("window_version", Build.MODEL+"["+Build.VERSION.RELEASE+"]"));
            entities.add(new UploadFileEntity("data",file));
        }
    }

    public void upload(String strParams){
        Boolean netState = NetUtils.isConnected(context);
        // Both a live connection and a non-empty field list are required; otherwise nothing is
        // sent and the log file stays.
        if(netState && entities.size() != 0){
            VolleyManager.getInstance(context).uploadFile(HttpConfig.UPLOAD_URL,new Entity(context), entities, Cell.class,null,null, new OkCallback() {

                @Override
                public void commitData2Fragment(Cell cell) {
                    // The file is deleted only in the response callback, so a failed request
                    // leaves it for a later attempt; a NullPointerException during deletion is
                    // swallowed.
                    try{
                        LogFileStorage.getInstance(context).deleteUploadLogFile();
                    }catch(NullPointerException e){
                    }
                }
            });
        }
    }
}
