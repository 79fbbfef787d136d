/*
 * Stand-in for a video transcoder: it shows a camera on one of its outputs (connect), clears an
 * output (disconnect) and takes cameras out of sharing or back (setSourceShare); a camera out of
 * sharing is taken off every output and can't be connected. The outputs are those of its
 * information, kept with their source in the status (status 1 showing a camera, 0 idle), and the
 * cameras out of sharing are listed in the status.
 */
package art.servers.fielddevices;

import art.library.interop.InteropParameters;
import art.library.interop.InteropResponse;
import art.library.model.devices.Device;
import art.library.model.devices.cctv.transcoding.VideoTranscoderInformation;
import art.library.model.devices.cctv.transcoding.VideoTranscoderInformationOutput;
import art.library.model.devices.cctv.transcoding.VideoTranscoderInformationSource;
import art.library.model.devices.cctv.transcoding.VideoTranscoderStatus;
import art.library.model.devices.cctv.transcoding.VideoTranscoderStatusOutput;
import art.servers.Shared;

import java.util.ArrayList;
import java.util.List;

public class ControllerVideoTranscoder extends ControllerFieldDevice {
	private static final int OUTPUT_IDLE=0;
	private static final int OUTPUT_SHOWING=1;

	public ControllerVideoTranscoder(Device device) {
		super(device);
	}

	@Override
	protected void initialise(Device device) {
		super.initialise(device);
		VideoTranscoderInformation information=(VideoTranscoderInformation)device.information;
		VideoTranscoderStatus status=(VideoTranscoderStatus)device.status;
		if (status.loutput==null) status.loutput=new ArrayList<>();
		if (information.loutput==null) return;
		for (VideoTranscoderInformationOutput output:information.loutput) {
			if (getOutput(status,output.number)==null) {
				VideoTranscoderStatusOutput statusOutput=new VideoTranscoderStatusOutput();
				statusOutput.number=output.number;
				statusOutput.status=OUTPUT_IDLE;
				status.loutput.add(statusOutput);
			}
		}
	}

	public synchronized InteropResponse connect(InteropParameters parameters) throws Exception {
		String camera=parameters.getParameterValue("camera");
		if (((VideoTranscoderStatus)device.status).lcameraShareDisabled.contains(camera) || !isSource(camera)) return new InteropResponse(Boolean.FALSE);
		return setOutput(parameters,camera,OUTPUT_SHOWING);
	}

	public synchronized InteropResponse disconnect(InteropParameters parameters) throws Exception {
		return setOutput(parameters,null,OUTPUT_IDLE);
	}

	// the output of the parameters shows the source (null: none); false when there is no such output
	private InteropResponse setOutput(InteropParameters parameters, String source, int status) {
		Device clone=Shared.model.cloneDevice(device);
		VideoTranscoderStatusOutput output=getOutput((VideoTranscoderStatus)clone.status,Integer.parseInt(parameters.getParameterValue("output")));
		if (output==null) return new InteropResponse(Boolean.FALSE);
		output.source=source;
		output.status=status;
		update(clone);
		return new InteropResponse(Boolean.TRUE);
	}

	public synchronized InteropResponse setSourceShare(InteropParameters parameters) throws Exception {
		String[] lcamera=parameters.getParameterValue("cameras");
		boolean share=Boolean.parseBoolean(parameters.getParameterValue("share"));
		Device clone=Shared.model.cloneDevice(device);
		List<String> lunshared=((VideoTranscoderStatus)clone.status).lcameraShareDisabled;

		for (String camera:lcamera) {
			if (share) {
				lunshared.remove(camera);
			} else {
				if (!lunshared.contains(camera)) lunshared.add(camera);
				for (VideoTranscoderStatusOutput output:((VideoTranscoderStatus)clone.status).loutput) {
					if (camera.equals(output.source)) {
						output.source=null;
						output.status=OUTPUT_IDLE;
					}
				}
			}
		}
		update(clone);
		return new InteropResponse(Boolean.TRUE);
	}

	// a camera among the sources of the information (any camera when it lists none)
	private boolean isSource(String camera) {
		VideoTranscoderInformation information=(VideoTranscoderInformation)device.information;
		if (information.lvideoSource==null || information.lvideoSource.isEmpty()) return true;
		for (VideoTranscoderInformationSource source:information.lvideoSource) {
			if (camera.equals(source.identifier)) return true;
		}
		return false;
	}

	private static VideoTranscoderStatusOutput getOutput(VideoTranscoderStatus status, int number) {
		for (VideoTranscoderStatusOutput output:status.loutput) {
			if (output.number==number) return output;
		}
		return null;
	}
}
