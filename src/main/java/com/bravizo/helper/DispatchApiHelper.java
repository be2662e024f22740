/*
 * Uploads an audio or video dispatch as a multipart request for the stored user, then keeps the
 * app's dispatch count in step with the server. On success it writes the returned count into the
 * shared score data, which AudioWiget reads for its next file name and subject. It then either
 * notifies the listener or, with no listener, fetches the full score again through
 * getUserScoreApi. Server errors are shown as a toast, and an invalid response only calls
 * Progresss.stop.
 */
package com.bravizo.helper;

import android.content.Context;
import android.widget.Toast;

import com.garrinix.framework.api.Response;
import com.garrinix.framework.api.ServiceManager;
import com.bravizo.MyApplication;
import com.bravizo.request_response.GetUserScore;
import com.bravizo.request_response.GetUserScoreResponse;
import com.bravizo.request_response.PostUserDispatch;
import com.bravizo.request_response.PostUserDispatchResponse;
import com.bravizo.request_response.UserScoreData;

public class DispatchApiHelper {

    public static void callDispatchApi(final Context ctx, final OnDispatchResponseListener listener, byte[] audio, String description, String dispatchType){

        String storedUserId = MySharedPrefs.getPreferences("user_id", "");
        // An empty stored ID becomes 0, and user 0 is rejected, so nothing is sent and no callback
        // runs; a non-numeric ID throws NumberFormatException.
        if(storedUserId.length()<=0)
            storedUserId="0";
        final int user_id = Integer.parseInt(storedUserId);
        if(user_id==0)
            return;

        PostUserDispatch request = new PostUserDispatch();
        request.setUser_id(user_id);
        request.setAudioVideo(audio, "fileUpload");
        request.setDescription(description);
        request.setDispatchType(dispatchType);

        UploadMultipart uploadMultipart = new UploadMultipart(request, dispatchType, new ServiceManager.ServiceListener() {
            @Override
            public void onComplete(Response res) {
                // Progresss.stop runs first on every completion, whether the response is valid or
                // not.
                Progresss.stop();
                if (res.isValid()) {
                    res.getData();
                    PostUserDispatchResponse response = (PostUserDispatchResponse) res;
                    if (response.getErrorCode() == 0) {

                        // Assumes score data is already loaded; the count is updated in place
                        // before the listener runs, so the listener sees the new count.
                        MyApplication.getInstance().getUserScoreData().setNoOfDispatches(response.getDispatchCount());
                        if(listener!=null)
                            listener.onDispatch();
                        else
                            getUserScoreApi();

                    } else {
                        Toast.makeText(ctx, response.getErrorMessage(), Toast.LENGTH_LONG).show();
                    }

                }
            }

        });
        uploadMultipart.execute();
    }

    private static void getUserScoreApi(){

        GetUserScore request = new GetUserScore();
        request.setuser_id(MySharedPrefs.getPreferences("user_id", ""));

        ServiceManager.instance().enqueue(request, new ServiceManager.ServiceListener() {
            @Override
            public void onComplete(Response res) {

                if (res.isValid()) {
                    GetUserScoreResponse response = (GetUserScoreResponse) res;
                    UserScoreData userScoreData = response.getUserScoreData();
                    // The fetched score data replaces the app's copy only when it is present and
                    // its code is 0; otherwise the old copy stays.
                    if (userScoreData != null && userScoreData.getCode() == 0) {
                        MyApplication.getInstance().setUserScoreData(userScoreData);
                    }

                } else {
                    ((GetUserScoreResponse) res).getUserScoreData();
                }

            }
        });
    }
}
