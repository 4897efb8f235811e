// Stand-in for the Getui push SDK (not served by any registry): the command receipt type of
// GTIntentService.onReceiveCommandResult (the stand-in sends no command receipts, so nothing creates one).
package com.igexin.sdk.message;

public class GTCmdMessage {
}
