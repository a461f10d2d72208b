package com.velreria.common;

/**
 * Sends messages to the Unity side: onSendToU3D to the activity's own receiver as "name;content",
 * sendMsgToU3D to any game object and method.
 */
public interface IUnityMsgTranslator {

	void onSendToU3D(String strCallBackName, String strContent);

	void sendMsgToU3D(String playerName, String msgReceiverName, String strContent);
}
