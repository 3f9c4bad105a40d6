package com.miritix.skdy.android.base.model

/**
 * Reply of the OSS token request; nothing reads its fields.
 */
class OssAuth
