// Stand-in for the ad SDK's file provider (FileProvider): androidx's FileProvider under the SDK's name.
package com.miui.zeus.mimo.sdk;

public class FileProvider extends androidx.core.content.FileProvider {
}
