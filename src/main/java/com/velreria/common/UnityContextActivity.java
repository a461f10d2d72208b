package com.velreria.common;

/**
 * The Unity host of BaseContextActivity; it hosts the player as UnityPlayerActivity does.
 */
public class UnityContextActivity extends UnityPlayerActivity {
}
