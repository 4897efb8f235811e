/*
 * Holds the sequence, message and echo strings of a push payload and builds them from JSON text.
 */
package com.jd.heakthy.hncm.patient.push;

import org.json.JSONObject;

public class JDPushMessageBody {

    private String msgseq; //MSGSEQ
    private String msg; //MSG
    private String echo;

    public final static String MSG_SEQ = "msgSeq";
    public final static String MSG_BODY = "msgBody";
    public final static String ECHO = "echo";

    public String getMsgseq() {
        return msgseq;
    }

    public void setMsgseq(String msgseq) {
        this.msgseq = msgseq;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getEcho() {
        return echo;
    }

    public void setEcho(String echo) {
        this.echo = echo;
    }


    /**
     * Any exception while parsing, such as text that is not a JSON object, makes this return null.
     * A missing key only leaves that field null: for example {"MSG":"hi"} gives msg "hi" with
     * msgseq and echo null. Keys are read in upper case (MSGSEQ, MSG, ECHO).
     */
    public static JDPushMessageBody parseJson(String msg) {
        try {
            JDPushMessageBody body = new JDPushMessageBody();
            JSONObject json = new JSONObject(msg);
            body.setMsgseq(json.has("MSGSEQ") ? json.getString("MSGSEQ") : null);
            body.setMsg(json.has("MSG") ? json.getString("MSG") : null);
            body.setEcho(json.has("ECHO") ? json.getString("ECHO") : null);
            return body;
        } catch (Exception e) {
            return null;
        }
    }

}
