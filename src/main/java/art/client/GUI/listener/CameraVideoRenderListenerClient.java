package art.client.GUI.listener;

import art.library.model.devices.cctv.camera.Camera;

/**
 * Told which camera a video viewer now shows
 */
public abstract class CameraVideoRenderListenerClient {

	public abstract void refreshCameraNumber(Camera camera);

}
