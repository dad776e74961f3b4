/*
 * Lists the four camera modes as plain constants with no attached data.
 */
package com.km.multicamera.k;

public enum CameraMode {

    SCENE_MAKER,
    THREEDMIRROR,
    TWODMIRROR,
    PIP_CAMERA
}
