/*
 * Reports each checkpoint id at most once. An id already marked "1" in the INI file, or already
 * queued, is skipped. Other ids are queued and sent one at a time from the head of
 * vec_point_checking. On HTTP 200 the response body is taken as the confirmed id: it is marked in
 * the file, dropped from the queue, and the next entry is sent. Requests only go out after the
 * inherited start() has run. The sending flags are changed both by callers and by the response
 * callback on the worker thread.
 */
package com.velreria.common;

import android.net.Uri;

import java.io.IOException;
import java.util.Vector;

public class CheckPointThread extends HttpThread {

    private  static   String Tag = "CheckPoint";
    private String url_head_checkPoint = "";

    private boolean is_sending_point = false;
    private boolean has_new_point = false;

    private IniFile m_marked_checkpoint;
    private Vector<CheckPointData> vec_point_checking;

    public CheckPointThread(String markedFilePath, String checkpointUrlHead )
    {
        url_head_checkPoint = checkpointUrlHead;

        m_marked_checkpoint = new  IniFile();
        vec_point_checking = new Vector<CheckPointData>();

        try {
            m_marked_checkpoint.open(markedFilePath);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    public void setUrlHead(String url)
    {
        url_head_checkPoint = url;
    }

    public void sendCheckPoint(String playerId, String funcId, String imei,String funcValue, String crash)
    {
        // The id is trimmed, so " 5" and "5" count as the same checkpoint for both the marker file
        // and the queue.
        send(url_head_checkPoint, playerId, funcId.trim(), imei,funcValue, crash);
    }

    private void writeInLocal(String checkPoint)
    {
        // The marker is key id = "1" in section "CheckPoint" and is saved at once; a save failure
        // is only printed.
        m_marked_checkpoint.setString(Tag,checkPoint.trim(),"1");
        try {
            m_marked_checkpoint.save();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void addToCheckingList(String checkPoint ,String checkUrl)
    {
        CheckPointData data = new CheckPointData(checkPoint,checkUrl);
        vec_point_checking.add(data);
    }

    private void removeFromCheckingList(String checkPoint)
    {
        for(int i=0; i<vec_point_checking.size(); i++)
        {
            CheckPointData data = vec_point_checking.get(i);

            if(data.CheckPoint.equals(checkPoint))
            {
                vec_point_checking.remove(data);
            }
        }
    }

    private boolean checkIfInCheckingList(String checkPoint)
    {
        for(int i=0; i<vec_point_checking.size(); i++)
        {
            CheckPointData data = vec_point_checking.get(i);

            if(data.CheckPoint.equals(checkPoint))
            {
                return true;
            }
        }
        return false;
    }

    public void send(String urlHead, String playerId, String funcId, String imei, String funcValue, String crash)
    {
        // Unknown ids read the default "-1" and pass; sendAll runs in every case, so a waiting
        // queue gets another chance on each call.
        if (m_marked_checkpoint.getString(Tag,funcId,"-1").equals("1") == false && checkIfInCheckingList(funcId) == false) {
            // urlHead must already hold a query string, since every parameter starts with '&';
            // each value is URI-encoded.
            String url = String.format("%s&playerid=%s&funcid=%s&imei=%s&funcvalue=%s&crash=%s",
                    urlHead,
                    Uri.encode(playerId),
                    Uri.encode(funcId),
                    Uri.encode(imei),
                    Uri.encode(funcValue),
                    Uri.encode(crash));

            addToCheckingList(funcId,url);
            // Lets a failed response retry only when a new id arrived since the last send.
            has_new_point = true;
        }

        sendAll();
    }

    private void sendAll()
    {
        // One request is in flight at a time; the head entry stays queued until the server
        // confirms it.
        if(!is_sending_point && vec_point_checking.size() > 0)
        {
            CheckPointData data = vec_point_checking.get(0);

            HttpMessage params = new HttpMessage();
            params.what = HTTP_REQUEST;
            params.Url = data.CheckURL;
            params.CallBackFunc = new HttpCallBack() {
                @Override
                public void onResponse(int statusCode,String body) {
                    is_sending_point = false;

                    if(statusCode == 200){
                        // The body must echo the checkpoint id; a body that matches no queued id
                        // leaves the head in place, and the next sendAll sends it again.
                        writeInLocal(body.trim());
                        removeFromCheckingList(body.trim());

                        sendAll();
                    }else if(has_new_point){
                        sendAll();
                    }
                }

            };

            sendMessage(params);
            // Cleared again in the callback when the response arrives.
            is_sending_point = true;
            has_new_point = false;
        }
    }

    class CheckPointData
    {
        public String CheckPoint = "";
        public String CheckURL = "";

        public CheckPointData(String checkPoint,String checkUrl)
        {
            CheckPoint = checkPoint;
            CheckURL = checkUrl;
        }
    }
}
