/*
 * Stand-in for a PTZ camera: it keeps its pan, tilt and zoom (continuous moves run until stopped,
 * absolute and relative moves, turn of 180 degrees, home position), its focus, presets and tours,
 * and draws its picture from that position (a horizon that follows tilt, posts that follow pan and
 * zoom) with the on-screen text of its name, time and position. Snapshots it takes are kept and
 * given back by time. No video: the picture is drawn, as no camera is wired to this machine.
 */
package art.servers.fielddevices;

import art.library.interop.InteropParameters;
import art.library.interop.InteropResponse;
import art.library.model.devices.Device;
import art.library.model.devices.cctv.camera.types.CameraSnapshot;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class ControllerCamera extends ControllerFieldDevice {
	private static final int WIDTH=352;
	private static final int HEIGHT=288;

	// pan (0..360), tilt (-90..90), zoom (0..100); continuous speeds in units per second since moveStart
	private double[] position=new double[3];
	private double[] speed=new double[3];
	private long moveStart=0;
	private double[] home=new double[3];
	private double focus=0;
	private boolean positionKnown=false;
	private Map<String,double[]> mpreset=new HashMap<>();
	private Map<String,List<String[]>> mtour=new HashMap<>();
	private String currentTour=null;
	private List<Snapshot> lsnapshot=new ArrayList<>();

	public ControllerCamera(Device device) {
		super(device);
	}

	public synchronized InteropResponse continousMove(InteropParameters parameters) {
		position=getPosition();
		speed=new double[]{getDouble(parameters,"x"),getDouble(parameters,"y"),getDouble(parameters,"z")};
		moveStart=System.currentTimeMillis();
		return moved();
	}

	public synchronized InteropResponse continousFocus(InteropParameters parameters) {
		focus+=getDouble(parameters,"focus");
		return new InteropResponse(Boolean.TRUE);
	}

	public synchronized InteropResponse stopMove(InteropParameters parameters) {
		position=getPosition();
		speed=new double[3];
		return moved();
	}

	public synchronized InteropResponse setHomePosition(InteropParameters parameters) {
		home=getPosition();
		return new InteropResponse(Boolean.TRUE);
	}

	public synchronized InteropResponse move180(InteropParameters parameters) {
		stopMove(parameters);
		position[0]+=180;
		return moved();
	}

	public synchronized InteropResponse absoluteMove(InteropParameters parameters) {
		speed=new double[3];
		position=new double[]{getDouble(parameters,"x"),getDouble(parameters,"y"),getDouble(parameters,"z")};
		return moved();
	}

	public synchronized InteropResponse relativeMove(InteropParameters parameters) {
		stopMove(parameters);
		position[0]+=getDouble(parameters,"x");
		position[1]+=getDouble(parameters,"y");
		position[2]+=getDouble(parameters,"z");
		return moved();
	}

	public synchronized InteropResponse gotoPreset(InteropParameters parameters) {
		double[] preset=mpreset.get((String)parameters.getParameterValue("preset"));
		if (preset==null) return new InteropResponse(Boolean.FALSE);
		speed=new double[3];
		position=preset.clone();
		return moved();
	}

	public synchronized InteropResponse addPreset(InteropParameters parameters) {
		mpreset.put(parameters.getParameterValue("preset"),getPosition());
		return new InteropResponse(Boolean.TRUE);
	}

	public synchronized InteropResponse removePreset(InteropParameters parameters) {
		return new InteropResponse(mpreset.remove((String)parameters.getParameterValue("preset"))!=null);
	}

	// a tour of presets, each kept for its time; going to one moves to its first preset
	public synchronized InteropResponse addTour(InteropParameters parameters) {
		String[] lpreset=((String)parameters.getParameterValue("presets")).split(",");
		String[] ltime=((String)parameters.getParameterValue("times")).split(",");
		if (lpreset.length!=ltime.length) return new InteropResponse(Boolean.FALSE);

		List<String[]> tour=new ArrayList<>();
		for (int i=0; i<lpreset.length; i++) {
			if (!mpreset.containsKey(lpreset[i])) return new InteropResponse(Boolean.FALSE);
			tour.add(new String[]{lpreset[i],ltime[i]});
		}
		mtour.put(parameters.getParameterValue("tour"),tour);
		return new InteropResponse(Boolean.TRUE);
	}

	public synchronized InteropResponse removeTour(InteropParameters parameters) {
		String tour=parameters.getParameterValue("tour");
		if (tour.equals(currentTour)) currentTour=null;
		return new InteropResponse(mtour.remove(tour)!=null);
	}

	public synchronized InteropResponse gotoTour(InteropParameters parameters) {
		String tour=parameters.getParameterValue("tour");
		List<String[]> lpreset=mtour.get(tour);
		if (lpreset==null || lpreset.isEmpty() || !mpreset.containsKey(lpreset.get(0)[0])) return new InteropResponse(Boolean.FALSE);
		currentTour=tour;
		speed=new double[3];
		position=mpreset.get(lpreset.get(0)[0]).clone();
		return moved();
	}

	public synchronized InteropResponse getPosition(InteropParameters parameters) {
		return new InteropResponse(positionKnown);
	}

	public synchronized InteropResponse reboot(InteropParameters parameters) {
		speed=new double[3];
		currentTour=null;
		position=home.clone();
		positionKnown=false;
		return new InteropResponse(Boolean.TRUE);
	}

	public synchronized InteropResponse takeSnapshot(InteropParameters parameters) throws Exception {
		Snapshot snapshot=new Snapshot();
		snapshot.timestamp=System.currentTimeMillis();
		snapshot.profile=parameters.getParameterValue("profile");
		snapshot.image=draw(getInt(parameters,"width",WIDTH),getInt(parameters,"height",HEIGHT),Boolean.parseBoolean(parameters.getParameterValue("osd")),snapshot.timestamp);
		lsnapshot.add(snapshot);
		return new InteropResponse(snapshot.getCameraSnapshot(snapshot.image.getWidth(),snapshot.image.getHeight()));
	}

	public synchronized InteropResponse getImage(InteropParameters parameters) throws Exception {
		return new InteropResponse(encode(draw(WIDTH,HEIGHT,true,System.currentTimeMillis())));
	}

	// the last snapshot taken at or before the time
	public synchronized InteropResponse getSnapshot(InteropParameters parameters) throws Exception {
		long timestamp=Long.parseLong(parameters.getParameterValue("timestamp"));
		Snapshot result=null;
		for (Snapshot snapshot:lsnapshot) {
			if (snapshot.timestamp<=timestamp) result=snapshot;
		}
		if (result==null) throw new Exception("No snapshot");
		return new InteropResponse(result.getCameraSnapshot(getInt(parameters,"width",WIDTH),getInt(parameters,"height",HEIGHT)));
	}

	// the snapshots between the two times (of the profile given as name), as one array
	public synchronized InteropResponse getSnapshots(InteropParameters parameters) throws Exception {
		long from=Long.parseLong(parameters.getParameterValue("from"));
		long to=Long.parseLong(parameters.getParameterValue("to"));
		String name=parameters.getParameterValue("name");
		List<CameraSnapshot> result=new ArrayList<>();
		for (Snapshot snapshot:lsnapshot) {
			if (snapshot.timestamp>=from && snapshot.timestamp<=to && (name==null || name.equals(snapshot.profile))) {
				result.add(snapshot.getCameraSnapshot(getInt(parameters,"width",WIDTH),getInt(parameters,"height",HEIGHT)));
			}
		}
		return new InteropResponse((Object)result.toArray(new CameraSnapshot[result.size()]));
	}

	private InteropResponse moved() {
		positionKnown=true;
		return new InteropResponse(Boolean.TRUE);
	}

	// the position now, with the continuous move since it started
	private double[] getPosition() {
		double seconds=(moveStart>0) ? (System.currentTimeMillis()-moveStart)/1000.0 : 0;
		double pan=(position[0]+speed[0]*seconds)%360;
		if (pan<0) pan+=360;
		double tilt=Math.max(-90,Math.min(90,position[1]+speed[1]*seconds));
		double zoom=Math.max(0,Math.min(100,position[2]+speed[2]*seconds));
		return new double[]{pan,tilt,zoom};
	}

	private BufferedImage draw(int width, int height, boolean osd, long timestamp) {
		double[] now=getPosition();
		BufferedImage image=new BufferedImage(width,height,BufferedImage.TYPE_INT_RGB);
		Graphics2D graphics=image.createGraphics();

		int horizon=(int)(height/2.0+now[1]/90.0*height/2);
		graphics.setColor(new Color(120,170,220));
		graphics.fillRect(0,0,width,horizon);
		graphics.setColor(new Color(90,110,70));
		graphics.fillRect(0,horizon,width,height-horizon);

		// a post every 30 degrees of pan, wider as the zoom grows
		double scale=1+now[2]/25.0;
		graphics.setColor(new Color(60,60,60));
		for (int angle=0; angle<360; angle+=30) {
			double offset=((angle-now[0]+540)%360)-180;
			int x=(int)(width/2+offset*scale*width/120);
			graphics.fillRect(x,horizon-(int)(20*scale),(int)(4*scale),(int)(20*scale));
		}

		if (osd) {
			graphics.setColor(Color.WHITE);
			graphics.drawString(device.toString(),8,16);
			graphics.drawString(new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(timestamp),8,32);
			graphics.drawString(String.format("P %.1f T %.1f Z %.1f",now[0],now[1],now[2]),8,48);
		}
		graphics.dispose();
		return image;
	}

	private static byte[] encode(BufferedImage image) throws Exception {
		ByteArrayOutputStream data=new ByteArrayOutputStream();
		ImageIO.write(image,"jpg",data);
		return data.toByteArray();
	}

	private static double getDouble(InteropParameters parameters, String name) {
		Object value=parameters.getParameterValue(name);
		return (value!=null) ? Double.parseDouble(value.toString()) : 0;
	}

	private static int getInt(InteropParameters parameters, String name, int standard) {
		Object value=parameters.getParameterValue(name);
		return (value!=null) ? Integer.parseInt(value.toString()) : standard;
	}

	private static class Snapshot {
		long timestamp=0;
		String profile=null;
		BufferedImage image=null;

		CameraSnapshot getCameraSnapshot(int width, int height) throws Exception {
			BufferedImage scaled=new BufferedImage(width,height,BufferedImage.TYPE_INT_RGB);
			Graphics2D graphics=scaled.createGraphics();
			graphics.drawImage(image,0,0,width,height,null);
			graphics.dispose();
			CameraSnapshot snapshot=new CameraSnapshot();
			snapshot.data=encode(scaled);
			return snapshot;
		}
	}
}
