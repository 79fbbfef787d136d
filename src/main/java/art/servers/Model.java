/*
 * Keeps the devices one server manages in memory, mirrors them to a timeless store and a
 * historical store through Shared.controllerDatabase, and answers queries on devices, symbols,
 * traces, actions and the application record. The constructor loads the SVG symbols, stamps
 * configurationSymbolsTimestamp and then runs readDevices. readDevices fills ldevice and mdevice
 * from a JSON dump or from the database, then adds the devices listed in a JSON configuration
 * file. ldevice (sorted by information.number) and mdevice (keyed by identifier) hold the same
 * device objects under mutexListDevices, and updates also take a per-identifier Mutex from mmutex.
 * Every historical write that fails because its monthly partition is missing creates that
 * partition, sets its autovacuum options and retries once.
 */
package art.servers;

import art.library.interop.serialization.Serialization;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceAction;
import art.library.model.devices.DeviceInformation;
import art.library.model.devices.DevicePersistenceAction;
import art.library.model.devices.DevicePersistenceHistorical;
import art.library.model.devices.DevicePersistenceTimeless;
import art.library.model.devices.DeviceRealtime;
import art.library.model.devices.DeviceSymbol;
import art.library.model.devices.application.Application;
import art.library.model.transactions.traces.Trace;
import art.library.model.transactions.traces.TracePersistance;
import art.library.model.transactions.traces.TraceResult;
import art.library.persistence.Persistence;
import art.library.utils.resources.Resources;
import art.library.utils.synchro.Mutex;
import art.servers.configuration.Configuration;
import art.servers.controller.FactoryController;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.nio.file.Files;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.postgresql.util.PSQLException;

public abstract class Model {
	/**
	 * Base name for the files "<application>.<filename>.json" (configuration) and
	 * "<application>.<filename>.database.json" (dump); while null, readDevices returns at once.
	 */
	public String filename=null;
	/**
	 * Fully qualified device class, instantiated by reflection for new devices and also written as
	 * the type value in every database filter.
	 */
	public String deviceClassName=null;
	/**
	 * Element class used to deserialize the configuration file into a typed DeviceInformation
	 * array.
	 */
	public String deviceInformationClassName=null;
	protected FactoryController factoryController=null;
	/**
	 * Same device objects as mdevice, kept in ascending information.number order by readDevices
	 * and addDevices; other insert paths append at the end.
	 */
	protected List<Device> ldevice=new ArrayList<>();
	protected List<DeviceSymbol> lsymbols=new ArrayList<>();
	/**
	 * Identifier-keyed index used for existence checks and lookups, so that these do not scan
	 * ldevice.
	 */
	protected HashMap<String,Device> mdevice=new HashMap<>();
	/**
	 * Time the symbols were loaded; getSymbols(long) sends symbols only to callers whose last
	 * known timestamp is older than this.
	 */
	protected long configurationSymbolsTimestamp=0;
	/**
	 * Read/write lock guarding ldevice and mdevice together, so the list and the map change as
	 * one.
	 */
	protected Mutex mutexListDevices=new Mutex();
	protected Mutex mutexListSymbols=new Mutex();
	/**
	 * One Mutex per device identifier, created on first request by getMutex; deleteDevices leaves
	 * the entry in place.
	 */
	protected HashMap<String,Mutex> mmutex=new HashMap<>();

	/**
	 * Leaves filename and both class names null, so no symbols are read and readDevices returns at
	 * once until a subclass sets them.
	 */
	public Model(Configuration configuration) throws Exception {
	}
	
	/**
	 * deviceClassName must be set before readSymbols, because each symbol is stamped with it as
	 * its type, and both class names must be set before readDevices resolves them.
	 */
	public Model(Configuration configuration, String filename, String deviceClassName, String deviceInformationClassName) throws Exception {
		this.filename=filename;
		this.deviceClassName=deviceClassName;
		this.deviceInformationClassName=deviceInformationClassName;
		
		// read symbols
		readSymbols();
		// Taken after the symbols are loaded, so a client whose last timestamp predates
		// construction receives the full symbol set from getSymbols(long).
		configurationSymbolsTimestamp=System.currentTimeMillis();
		
		// add devices
		readDevices();
	}
	
	/**
	 * Empties both collections under the list write lock; per-device mutexes and database rows
	 * stay as they are.
	 */
	public void clearDevices() {
		mutexListDevices.lockWrite();
		
		ldevice.clear();
		mdevice.clear();
		
		mutexListDevices.releaseWrite();
	}
	
	/**
	 * Rebuilds the device collections in three stages under the list write lock: load saved
	 * devices (dump file or timeless store), add configured devices not yet present, then stamp,
	 * sort and write the dump. The first two stages have separate catch blocks, so a failure in
	 * one is logged and the next still runs.
	 */
	public void readDevices() {
		if (filename==null) return;
		
		mutexListDevices.lockWrite();
		
		try {
			List<Device> ldevice;
			ldevice=null;
			
			// Both collections start empty so a reload does not keep stale devices; the local
			// ldevice declared above shadows the field and holds the unfiltered loaded list.
			this.ldevice.clear();
			mdevice.clear();
			
			if (Shared.restoreDevices) {
				// The array class of the concrete device type is built by reflection so
				// Serialization can return a typed Device array from the dump written at the end
				// of this method.
				Class clazzDevice=Class.forName(this.deviceClassName);
				Class<?> clazzArray=Array.newInstance(clazzDevice,0).getClass();
				
				ldevice=Arrays.asList((Device[])Serialization.deserialize(clazzArray,new File(Shared.getApplicationName()+"."+filename+".database.json")));
				
				for (Device device:ldevice) {
					// Only devices recorded for this server's listener port and address (address
					// compared ignoring case) are kept; the address fields are then rewritten from
					// the current listener configuration, so the stored case and external address
					// and port follow the running configuration.
					if ((device instanceof Device) && (device.information.serverPort==Shared.configuration.listener.port) && device.information.serverAddress.equalsIgnoreCase(Shared.configuration.listener.address)) {
						// assign server configuration
						device.information.serverAddress=Shared.configuration.listener.address;
						device.information.serverPort=Shared.configuration.listener.port;
						device.information.serverAddressExternal=Shared.configuration.listener.addressExternal;
						device.information.serverPortExternal=Shared.configuration.listener.portExternal;
						
						this.ldevice.add(device);
						mdevice.put(device.getIdentifier(),device);
					}
				}
												
			} else if (Shared.controllerDatabase!=null && !Shared.reloadDevices) {
				Class clazzDevice=Class.forName(this.deviceClassName);
				ldevice=DevicePersistenceTimeless.getDevices(Shared.controllerDatabase.timeless_getObject(DevicePersistenceTimeless.class.getName(),"type = '"+clazzDevice.getName()+"'"));

				for (Device device:ldevice) {
					if ((device instanceof Device) && (device.information.serverPort==Shared.configuration.listener.port) && device.information.serverAddress.equalsIgnoreCase(Shared.configuration.listener.address)) {
						// assign server configuration
						device.information.serverAddress=Shared.configuration.listener.address;
						device.information.serverPort=Shared.configuration.listener.port;
						device.information.serverAddressExternal=Shared.configuration.listener.addressExternal;
						device.information.serverPortExternal=Shared.configuration.listener.portExternal;
						
						this.ldevice.add(device);
						mdevice.put(device.getIdentifier(),device);
					}
				}
			}

		} catch(Exception exception) {
			// A failure here is logged and the configuration stage still runs with whatever
			// devices were added before the failure.
			Shared.println(Shared.getMessage("Model"),exception);
		}

		// Second stage: entries from the configuration file are read only when that file exists.
		try {
			Class clazzDevice=Class.forName(this.deviceClassName);
			Class clazzInformation = Class.forName(this.deviceInformationClassName);
			DeviceInformation[] ldeviceInformation = null;
			
			if (new File(Shared.getApplicationName()+"."+filename+".json").exists()) {
				Class<?> clazzArray=Array.newInstance(clazzInformation,0).getClass();
				ldeviceInformation = (DeviceInformation[])Serialization.deserialize(clazzArray,new File(Shared.getApplicationName()+"."+filename+".json"));
			}
		
			// Only identifiers not yet loaded are added, so a device already taken from the dump
			// or the database keeps its stored information; because mdevice lacks the key,
			// addDevice always takes its creation branch here.
			for (DeviceInformation deviceInformation:ldeviceInformation) {
				if (!mdevice.containsKey(deviceInformation.getIdentifier())) {
					addDevice(clazzDevice, deviceInformation);
				}
			}
			
		} catch(Exception exception) {
			exception.printStackTrace();
			Shared.println(Shared.getMessage("Model"),exception);
		}
		
		// set server service name
		for (Device device:ldevice) {
			device.information.serverServiceName=Shared.controllerStatus.getApplication().getDeviceInformation().serverServiceName;
		}
		
		// sort
		Collections.sort(this.ldevice,new Comparator<Device>() {
			@Override
			public int compare(Device device1, Device device2) {
				return Integer.valueOf(device1.information.number).compareTo(Integer.valueOf(device2.information.number));
			}
		});

		// save devices as database
		if (!Shared.restoreDevices) {
			try {
				FileOutputStream fos=new FileOutputStream(new File(Shared.getApplicationName()+"."+filename+".database.json"));
				fos.write("[\n".getBytes());
				for (Device device:this.ldevice) {
					fos.write(Serialization.toPrettyString(device).getBytes());
					if (device!=this.ldevice.get(this.ldevice.size()-1)) fos.write(",".getBytes());
				}
				fos.write("]\n".getBytes());
				fos.close();
				
			} catch(Exception exception) {
			}
		}
		
		// Released outside a finally, after the dump is written.
		mutexListDevices.releaseWrite();
	}

	/**
	 * Creates or updates one device from its information; callers hold the list write lock
	 * (readDevices, addDevices). A new device is built through a constructor taking the
	 * identifier, gets creation and information-update timestamps and this server's address
	 * fields, is written to the timeless then the historical store, and is appended unsorted to
	 * both collections. An existing device is changed only when its information differs.
	 */
	private void addDevice(Class clazzDevice, DeviceInformation information) throws Exception {
		Device device=mdevice.get(information.getIdentifier());
		long timestamp=System.currentTimeMillis();
		
		if (device==null) {
			// The device class must have a public constructor taking one String; otherwise
			// getConstructor throws and the exception reaches the caller.
			Constructor<?> constructor=clazzDevice.getConstructor(String.class);
			Object object=constructor.newInstance(information.getIdentifier());
			
			device=(Device)object;
			device.information=information;
			device.information.setCreationTimestamp(timestamp);
			device.information.serverAddress=Shared.configuration.listener.address;
			device.information.serverPort=Shared.configuration.listener.port;
			device.information.serverAddressExternal=Shared.configuration.listener.addressExternal;
			device.information.serverPortExternal=Shared.configuration.listener.portExternal;
			device.setLastTimestampInformationUpdate(timestamp);
			
			// With no database controller the device is held in memory only.
			if (Shared.controllerDatabase!=null) {
				// create device on database
				Shared.controllerDatabase.timeless_updateOrAddObject(new DevicePersistenceTimeless(device));
				// add device historical
				DevicePersistenceHistorical deviceHistorical=new DevicePersistenceHistorical(device);
				
				try {
					Shared.controllerDatabase.historical_updateOrAddObject(deviceHistorical);
					
				} catch (org.postgresql.util.PSQLException exception) {
					// Matches the missing-partition error of PostgreSQL by the upper-cased
					// message, in its English or Spanish wording; any other database error is only
					// logged.
					if (exception.getMessage().toUpperCase().indexOf("NO PARTITION OF RELATION")>-1 ||
							exception.getMessage().toUpperCase().indexOf("NO SE ENCONTRÓ UNA PARTICIÓN")>-1) {
						// The target partition is the calendar month of the device's last update
						// in local time: the start is the first day at 00:00:00.000 and the end is
						// one month later. A timestamp in the seventh month gives table
						// devices_<year>_07 covering [first of month 7, first of month 8); for the
						// twelfth month Calendar.add rolls the end into January of the next year.
						// Bounds are epoch milliseconds quoted as literals.
						Calendar calendar=Calendar.getInstance();
						calendar.setTimeInMillis(device.getLastTimestampUpdate());
						calendar.set(Calendar.DAY_OF_MONTH,1);
						calendar.set(Calendar.HOUR_OF_DAY,0);
						calendar.set(Calendar.MINUTE,0);
						calendar.set(Calendar.SECOND,0);
						calendar.set(Calendar.MILLISECOND,0);
						SimpleDateFormat formato=new SimpleDateFormat("yyyy_MM");
						String tablename="devices_"+formato.format(calendar.getTimeInMillis());
						long startdate=calendar.getTimeInMillis();
						calendar.add(Calendar.MONTH, 1);
						long enddate=calendar.getTimeInMillis();
						String query = 
								"CREATE TABLE IF NOT EXISTS "+tablename+" PARTITION OF devices "+
								"FOR VALUES FROM ("+
									"'"+startdate+"'"+
								") TO ("+
									"'"+enddate+"'"+
								")"
								;
						
						// intentar crear particion
						try {
							// Errors from the create are ignored; the retry below reports any
							// failure that remains.
							Shared.controllerDatabase.historical_update(query);	
						} catch(Exception exception1) {
						}
						
						// Called with vacuum=true, so autovacuum stays enabled unless the
						// devices.autovacuum_enabled property says otherwise.
						executeAlterTableDevicesVacuum(true,tablename);

						// volver a guardar el historical
						try {
							Shared.controllerDatabase.historical_updateOrAddObject(deviceHistorical);
						} catch (Exception exception1) {
							Shared.println(Shared.getMessage("Model"),exception1);
						}
					} else {
						Shared.println(Shared.getMessage("Model"),exception);
					}
				}
			}

			// Added only after the database writes, so a device whose timeless write throws never
			// enters the collections.
			mdevice.put(device.getIdentifier(),device);
			ldevice.add(device);
			
		} else if (!Serialization.equals(device.information,information)) {
			device.information=information;
			device.setLastTimestampInformationUpdate(timestamp);
			if (Shared.controllerDatabase==null) return;

			// update device on database
			Shared.controllerDatabase.timeless_updateOrAddObject(new DevicePersistenceTimeless(device));

			try {
				Shared.controllerDatabase.historical_updateOrAddObject(new DevicePersistenceHistorical(device));
				
			} catch(org.postgresql.util.PSQLException exception) {
				if (exception.getMessage().toUpperCase().indexOf("NO PARTITION OF RELATION")>-1 ||
						exception.getMessage().toUpperCase().indexOf("NO SE ENCONTRÓ UNA PARTICIÓN")>-1) {
					// Same monthly partition derivation as in the creation branch above.
					Calendar calendar=Calendar.getInstance();
					calendar.setTimeInMillis(device.getLastTimestampUpdate());
					calendar.set(Calendar.DAY_OF_MONTH,1);
					calendar.set(Calendar.HOUR_OF_DAY,0);
					calendar.set(Calendar.MINUTE,0);
					calendar.set(Calendar.SECOND,0);
					calendar.set(Calendar.MILLISECOND,0);
					SimpleDateFormat formato=new SimpleDateFormat("yyyy_MM");
					String tablename="devices_"+formato.format(calendar.getTimeInMillis());
					long startdate=calendar.getTimeInMillis();
					calendar.add(Calendar.MONTH, 1);
					long enddate=calendar.getTimeInMillis();
					String query = 
							"CREATE TABLE IF NOT EXISTS "+tablename+" PARTITION OF devices "+
							"FOR VALUES FROM ("+
								"'"+startdate+"'"+
							") TO ("+
								"'"+enddate+"'"+
							")"
							;

					// create partition
					try {
						Shared.controllerDatabase.historical_update(query);	
					} catch(Exception exception1) {
					}
					
					executeAlterTableDevicesVacuum(true,tablename);
					
					// re save record
					try {
						Shared.controllerDatabase.historical_updateOrAddObject(new DevicePersistenceHistorical(device));
					} catch (Exception exception1) {
						Shared.println(Shared.getMessage("Model"),exception1);
					}
				} else {
					Shared.println(Shared.getMessage("Model"),exception);
				}
			}
			
		}
	}

	/**
	 * Holds the list write lock across all additions and the final sort; the finally releases it
	 * even if one addition throws, in which case the devices added before the failure stay and the
	 * sort is skipped.
	 */
	public void addDevices(DeviceInformation[] linformation) throws Exception {
		mutexListDevices.lockWrite();
		
		try {
			for (DeviceInformation information:linformation) {
				addDevice(Class.forName(deviceClassName),information);
			}
			
			Collections.sort(ldevice,new Comparator<Device>() {
				@Override
				public int compare(Device device1, Device device2) {
					return Integer.valueOf(device1.information.number).compareTo(Integer.valueOf(device2.information.number));
				}
			});
			
		} finally {
			mutexListDevices.releaseWrite();
		}
	}
	
	/**
	 * Map lookup under the read lock; no database access.
	 */
	public boolean existsDevice(String identifier) {
		mutexListDevices.lockRead();
		
		try {
			return mdevice.containsKey(identifier);
			
		} finally {
			mutexListDevices.releaseRead();
		}
	}
	
	/**
	 * Linear scan returning the first device whose class name matches ignoring case and whose
	 * number is equal, or null when none does.
	 */
	public Device getDevice(String classname, int number) {
		mutexListDevices.lockRead();
		
		try {
			for (Device device:ldevice) {
				if (device.getClassName().equalsIgnoreCase(classname) && device.getDeviceInformation().number==number) {
					return device;
				}
			}
			
			return null;
			
		} finally {
			mutexListDevices.releaseRead();
		}
	}
	
	/**
	 * Unlike the lookup by class and number, an unknown identifier raises a ServerException
	 * instead of returning null.
	 */
	public Device getDevice(String identifier) throws java.rmi.ServerException {
		mutexListDevices.lockRead();
		
		try {
			Device device=mdevice.get(identifier);
			if (device==null) throw new java.rmi.ServerException("Device does not exists");
			return device;
			
		} finally {
			mutexListDevices.releaseRead();
		}		
	}
	
	/**
	 * Returns a new array, so later additions or removals do not change it, though the device
	 * objects are shared.
	 */
	public Device[] getDevices() {
		mutexListDevices.lockRead();
		
		try {
			return ldevice.toArray(new Device[ldevice.size()]);
			
		} finally {
			mutexListDevices.releaseRead();
		}
	}
	
	/**
	 * A device whose group is null makes equalsIgnoreCase throw; the catch skips that device.
	 */
	public List<Device> getDevices(String group) {
		mutexListDevices.lockRead();
		
		try {
			List<Device> result=new ArrayList<>();
			for (Device device:ldevice) {
				try {
					if (device.getDeviceInformation().group.equalsIgnoreCase(group)) result.add(device);
				} catch(Exception exception) {
				}
			}
			return result;
			
		} finally {
			mutexListDevices.releaseRead();
		}
	}
	
	/**
	 * Null or empty input gives an empty array; results follow the input order, and a group named
	 * twice contributes its devices twice.
	 */
	public Device[] getDevices(String[] lgroup) {
		if (lgroup==null) return new Device[0];
		if (lgroup.length==0) return new Device[0];
		
		mutexListDevices.lockRead();
		
		try {
			List<Device> result=new ArrayList<>();
			for (String group:lgroup) {
				result.addAll(getDevices(group));
			}
			
			return result.toArray(new Device[result.size()]);
			
		} finally {
			mutexListDevices.releaseRead();
		}
	}
	
	/**
	 * Unknown identifiers are skipped because getDevice throws for them; results follow the input
	 * order and repeated identifiers repeat devices.
	 */
	public List<Device> getDevicesFromIdentifier(String[] lidentifier) {
		mutexListDevices.lockRead();
		
		try {
			List<Device> result=new ArrayList<>();
			for (String identifier:lidentifier) {
				try {
					Device device=getDevice(identifier);
					if (device!=null) result.add(device);
					
				} catch(Exception exception) {
				}
			}
			return result;
			
		} finally {
			mutexListDevices.releaseRead();
		}
	}
	
	/**
	 * Strictly newer than the timestamp, so a device updated exactly at the caller's last
	 * timestamp is not sent again.
	 */
	public Device[] getDevices(long timestamp) {
		mutexListDevices.lockRead();
		
		try {
			List<Device> result=new ArrayList<>();
			for (Device device:ldevice) {
				if (device.getLastTimestampUpdate()>timestamp) result.add(device);
			}
			return result.toArray(new Device[result.size()]);
			
		} finally {
			mutexListDevices.releaseRead();
		}
	}

	public Device[] getDevices(String identifier, long timestamp) {
		// A null identifier means all devices changed after the timestamp.
		if (identifier==null) return getDevices(timestamp);
		
		mutexListDevices.lockRead();
		
		try {
			List<Device> result=new ArrayList<>();
			for (Device device:ldevice) {
				if (device.getIdentifier().equals(identifier) && device.getLastTimestampUpdate()>timestamp) result.add(device);
			}
			return result.toArray(new Device[result.size()]);
			
		} finally {
			mutexListDevices.releaseRead();
		}
	}

	/**
	 * Historical states in [start, timestamp2), where start is moved back to the last stored
	 * record at or before timestamp1 so the state in force at the start is included. Example:
	 * records at 100, 250 and 400 with timestamp1=300 and timestamp2=500 give start 250 and return
	 * the records at 250 and 400.
	 */
	public Device[] getDevices(String identifier, long timestamp1, long timestamp2) throws Exception {
		long timestamp=getLastTimestamp(identifier,timestamp1);
		
		String where="type = '"+deviceClassName+"' AND timestamp >= "+timestamp+" AND timestamp < "+timestamp2;
		if (identifier!=null && identifier.length()>0) where+=" AND identifier = '"+escapeSql(identifier)+"'";
		
		List<Device> result=DevicePersistenceHistorical.getDevices(Shared.controllerDatabase.historical_getObject(DevicePersistenceHistorical.class.getName(),where));

		//sort
		Collections.sort(result,new Comparator<Device>() {
			@Override
			public int compare(Device device1, Device device2) {
				return Integer.valueOf(device1.information.number).compareTo(Integer.valueOf(device2.information.number));
			}
		});
		
		return result.toArray(new Device[result.size()]);
	}

	/**
	 * Returns at most one record: the latest state at or before the timestamp; a null identifier
	 * delegates to the per-device loop below.
	 */
	public Device[] getDevicesWhen(String identifier, long timestamp) throws Exception {
		if (identifier==null) return getDevicesWhen(timestamp);
		
		String where="type = '"+deviceClassName+"' AND timestamp <= "+timestamp+" AND identifier = '"+escapeSql(identifier)+"'";
		where+=" ORDER BY timestamp DESC limit 1";
		
		List<Device> result=DevicePersistenceHistorical.getDevices(Shared.controllerDatabase.historical_getObject(DevicePersistenceHistorical.class.getName(),where));

		//sort
		Collections.sort(result,new Comparator<Device>() {
			@Override
			public int compare(Device device1, Device device2) {
				return Integer.valueOf(device1.information.number).compareTo(Integer.valueOf(device2.information.number));
			}
		});
		
		return result.toArray(new Device[result.size()]);
	}
	
	/**
	 * Runs one historical query per device now in memory; a device with no record at or before the
	 * timestamp contributes nothing.
	 */
	public Device[] getDevicesWhen(long timestamp) throws Exception {
		List<Device> result=new ArrayList<>();
		
		for (Device device:getDevices()) {
			result.addAll(Arrays.asList(getDevicesWhen(device.getIdentifier(),timestamp)));
		}

		//sort
		Collections.sort(result,new Comparator<Device>() {
			@Override
			public int compare(Device device1, Device device2) {
				return Integer.valueOf(device1.information.number).compareTo(Integer.valueOf(device2.information.number));
			}
		});
		
		return result.toArray(new Device[result.size()]);
	}
	
	/**
	 * Reads the timeless store by identifier with no type filter; an empty result makes get(0)
	 * throw IndexOutOfBoundsException.
	 */
	public Device getDeviceExternal(String identifier) throws Exception {
		mutexListDevices.lockRead();
		
		try {
			String where="identifier = '"+escapeSql(identifier)+"'";
			
			List<Device> result=DevicePersistenceTimeless.getDevices(Shared.controllerDatabase.timeless_getObject(DevicePersistenceTimeless.class.getName(),where));
			
			return result.get(0);
			
		} finally {
			mutexListDevices.releaseRead();
		}
	}

	/**
	 * All timeless devices of the given type, including those of other servers, sorted by number.
	 */
	public Device[] getDevicesExternal(String type) throws Exception {
		mutexListDevices.lockRead();
		
		try {
			String where="type = '"+escapeSql(type)+"'";
			
			List<Device> result=DevicePersistenceTimeless.getDevices(Shared.controllerDatabase.timeless_getObject(DevicePersistenceTimeless.class.getName(),where));
	
			//sort
			Collections.sort(result,new Comparator<Device>() {
				@Override
				public int compare(Device device1, Device device2) {
					return Integer.valueOf(device1.information.number).compareTo(Integer.valueOf(device2.information.number));
				}
			});
			
			return result.toArray(new Device[result.size()]);
			
		} finally {
			mutexListDevices.releaseRead();
		}
	}

	/**
	 * Stamps the incoming device with this server's address fields and service name, then lets
	 * currentdevice.updateDevice merge it and report whether anything changed. Only a change
	 * writes the timeless store (under the per-device lock) and then the historical store (after
	 * the lock is released), the latter from newdevice. Returns the change flag; a failure after
	 * the merge leaves the flag true, so the historical write still runs.
	 */
	public boolean updateDevice(Device currentdevice, Device newdevice) {
		getMutex(currentdevice).lockWrite();
		
		boolean different=false;
		try {
			// assign server configuration
			newdevice.getDeviceInformation().serverAddress=Shared.configuration.listener.address;
			newdevice.getDeviceInformation().serverPort=Shared.configuration.listener.port;
			newdevice.getDeviceInformation().serverAddressExternal=Shared.configuration.listener.addressExternal;
			newdevice.getDeviceInformation().serverPortExternal=Shared.configuration.listener.portExternal;
			newdevice.getDeviceInformation().serverServiceName=Shared.controllerStatus.getApplication().getDeviceInformation().serverServiceName;
			
			// update device
			different=currentdevice.updateDevice(newdevice);
			if (different) if (Shared.configuration.database!=null) Shared.controllerDatabase.timeless_updateOrAddObject(new DevicePersistenceTimeless(currentdevice));
			
		} catch(Exception exception) {
			Shared.println(Shared.getMessage("Model"),exception);
		} finally {
			getMutex(currentdevice).releaseWrite();
		}

		try {
			// Historical write runs after the per-device lock is released, so slow database
			// inserts do not block other updates of the same device.
			if (different) {
				// salvar en el historical
				if (Shared.configuration.database!=null) Shared.controllerDatabase.historical_addObject(new DevicePersistenceHistorical(newdevice));
			}
			
		} catch(org.postgresql.util.PSQLException exception) {
			if (exception.getMessage().toUpperCase().indexOf("NO PARTITION OF RELATION")>-1 ||
					exception.getMessage().toUpperCase().indexOf("NO SE ENCONTRÓ UNA PARTICIÓN")>-1) {
				Calendar calendar=Calendar.getInstance();
				// Partition month taken from the incoming device's last update, as described in
				// addDevice.
				calendar.setTimeInMillis(newdevice.getLastTimestampUpdate());
				calendar.set(Calendar.DAY_OF_MONTH,1);
				calendar.set(Calendar.HOUR_OF_DAY,0);
				calendar.set(Calendar.MINUTE,0);
				calendar.set(Calendar.SECOND,0);
				calendar.set(Calendar.MILLISECOND,0);
				SimpleDateFormat formato=new SimpleDateFormat("yyyy_MM");
				String tablename="devices_"+formato.format(calendar.getTimeInMillis());
				long startdate=calendar.getTimeInMillis();
				calendar.add(Calendar.MONTH, 1);
				long enddate=calendar.getTimeInMillis();
				String query = 
						"CREATE TABLE IF NOT EXISTS "+tablename+" PARTITION OF devices "+
						"FOR VALUES FROM ("+
							"'"+startdate+"'"+
						") TO ("+
							"'"+enddate+"'"+
						")"
						;

				// crear partición
				try {
					Shared.controllerDatabase.historical_update(query);	
				} catch(Exception exception1) {
				}
				
				executeAlterTableDevicesVacuum(true,tablename);
				
				// guardar el registro
				try {
					Shared.controllerDatabase.historical_addObject(new DevicePersistenceHistorical(newdevice));
				} catch (Exception exception1) {
					Shared.println(Shared.getMessage("Model"),exception1);
				}
			} else {
				Shared.println(Shared.getMessage("Model"),exception);
			}
			
		} catch(Exception exception) {
		}
		
		return different;
	}
	
	/**
	 * Adds the device when its identifier is unknown, otherwise merges it into the held device. A
	 * new device gets creation and information timestamps, a configuration timestamp only if it
	 * has a configuration, and this server's address and port, but not the external fields. It is
	 * persisted and then appended unsorted to both collections.
	 */
	public void updateDevice(Device device) {
		getMutex(device).lockWrite();
		
		try {
			Device currentDevice=mdevice.get(device.getIdentifier());
			long timestamp=System.currentTimeMillis();
			
			if (currentDevice==null) {
				// add device
				device.getDeviceInformation().setCreationTimestamp(timestamp);
				device.setLastTimestampInformationUpdate(timestamp);
				if (device.getDeviceConfiguration()!=null) device.setLastTimestampConfigurationUpdate(timestamp);
				
				// assign server configuration
				device.information.serverAddress=Shared.configuration.listener.address;
				device.information.serverPort=Shared.configuration.listener.port;

				// save on database
				if (Shared.configuration.database!=null) {
					Shared.controllerDatabase.timeless_updateOrAddObject(new DevicePersistenceTimeless(device));
					try {
						Shared.controllerDatabase.historical_updateOrAddObject(new DevicePersistenceHistorical(device));
						
					} catch (org.postgresql.util.PSQLException exception) {
						if (exception.getMessage().toUpperCase().indexOf("NO PARTITION OF RELATION")>-1 ||
								exception.getMessage().toUpperCase().indexOf("NO SE ENCONTRÓ UNA PARTICIÓN")>-1) {
							Calendar calendar=Calendar.getInstance();
							calendar.setTimeInMillis(device.getLastTimestampUpdate());
							calendar.set(Calendar.DAY_OF_MONTH,1);
							calendar.set(Calendar.HOUR_OF_DAY,0);
							calendar.set(Calendar.MINUTE,0);
							calendar.set(Calendar.SECOND,0);
							calendar.set(Calendar.MILLISECOND,0);
							SimpleDateFormat formato=new SimpleDateFormat("yyyy_MM");
							String tablename="devices_"+formato.format(calendar.getTimeInMillis());
							long startdate=calendar.getTimeInMillis();
							calendar.add(Calendar.MONTH, 1);
							long enddate=calendar.getTimeInMillis();
							String query = 
									"CREATE TABLE IF NOT EXISTS "+tablename+" PARTITION OF devices "+
									"FOR VALUES FROM ("+
										"'"+startdate+"'"+
									") TO ("+
										"'"+enddate+"'"+
									")"
									;
	
							// intentar crear particion
							try {
								Shared.controllerDatabase.historical_update(query);	
							} catch(Exception exception1) {
							}
							
							executeAlterTableDevicesVacuum(true,tablename);
	
							// guardar el registro
							try {
								Shared.controllerDatabase.historical_updateOrAddObject(new DevicePersistenceHistorical(device));
							} catch (Exception exception1) {
								Shared.println(Shared.getMessage("Model"),exception1);
							}
						} else {
							Shared.println(Shared.getMessage("Model"),exception);
						}
					}
				}
				
				// The collections change only under the list write lock, taken here while the
				// per-device lock is held.
				mutexListDevices.lockWrite();
				mdevice.put(device.getIdentifier(),device);
				ldevice.add(device);
				mutexListDevices.releaseWrite();
				
			} else {
				// Merge path: the timeless row is written from the merged device and the
				// historical row from the incoming device, only when the merge reports a change.
				if (currentDevice.updateDevice(device)) {
					if (Shared.configuration.database!=null) {
						Shared.controllerDatabase.timeless_updateOrAddObject(new DevicePersistenceTimeless(currentDevice));
						try {
							Shared.controllerDatabase.historical_updateOrAddObject(new DevicePersistenceHistorical(device));
						} catch (org.postgresql.util.PSQLException exception) {
							if (exception.getMessage().toUpperCase().indexOf("NO PARTITION OF RELATION")>-1 ||
									exception.getMessage().toUpperCase().indexOf("NO SE ENCONTRÓ UNA PARTICIÓN")>-1) {
								// Same monthly partition derivation as in addDevice.
								Calendar calendar=Calendar.getInstance();
								calendar.setTimeInMillis(device.getLastTimestampUpdate());
								calendar.set(Calendar.DAY_OF_MONTH,1);
								calendar.set(Calendar.HOUR_OF_DAY,0);
								calendar.set(Calendar.MINUTE,0);
								calendar.set(Calendar.SECOND,0);
								calendar.set(Calendar.MILLISECOND,0);
								SimpleDateFormat formato=new SimpleDateFormat("yyyy_MM");
								String tablename="devices_"+formato.format(calendar.getTimeInMillis());
								long startdate=calendar.getTimeInMillis();
								calendar.add(Calendar.MONTH, 1);
								long enddate=calendar.getTimeInMillis();
								String query = 
										"CREATE TABLE IF NOT EXISTS "+tablename+" PARTITION OF devices "+
										"FOR VALUES FROM ("+
											"'"+startdate+"'"+
										") TO ("+
											"'"+enddate+"'"+
										")"
										;

								// intentar crear particion
								try {
									Shared.controllerDatabase.historical_update(query);	
								} catch(Exception exception1) {
								}
								
								executeAlterTableDevicesVacuum(true,tablename);

								// guardar el registro
								try {
									Shared.controllerDatabase.historical_updateOrAddObject(new DevicePersistenceHistorical(device));
								} catch (Exception exception1) {
									Shared.println(Shared.getMessage("Model"),exception1);
								}
							} else {
								Shared.println(Shared.getMessage("Model"),exception);
							}
						}
					}
				}
			}
		} catch(Exception exception) {
		} finally {
			// Every exception above is swallowed; the per-device lock is still released here.
			getMutex(device).releaseWrite();
		}
	}
	
	/**
	 * Keeps the status timestamp from going backwards: if the stored value is newer than the given
	 * one it is bumped by one, else it is set to the given one. With stored 1000, an argument of
	 * 900 gives 1001, and 1200 gives 1200. Only the historical store is written; the timeless row
	 * is not.
	 */
	public void updateDeviceStatus(Device device, long timestamp) {
		try {
			if (device.getLastTimestampStatusUpdate()>timestamp) {
				device.setLastTimestampStatusUpdate(device.getLastTimestampStatusUpdate()+1);
			}else{
				device.setLastTimestampStatusUpdate(timestamp);
			}
			
			if (Shared.configuration.database!=null) {
				// salvar en el historical
				try {
					Shared.controllerDatabase.historical_updateOrAddObject(new DevicePersistenceHistorical(device));
					
				} catch(org.postgresql.util.PSQLException exception) {
					if (exception.getMessage().toUpperCase().indexOf("NO PARTITION OF RELATION")>-1 ||
							exception.getMessage().toUpperCase().indexOf("NO SE ENCONTRÓ UNA PARTICIÓN")>-1) {
						Calendar calendar=Calendar.getInstance();
						// The partition month comes from the device's last update timestamp, not
						// from the status timestamp set above.
						calendar.setTimeInMillis(device.getLastTimestampUpdate());
						calendar.set(Calendar.DAY_OF_MONTH,1);
						calendar.set(Calendar.HOUR_OF_DAY,0);
						calendar.set(Calendar.MINUTE,0);
						calendar.set(Calendar.SECOND,0);
						calendar.set(Calendar.MILLISECOND,0);
						SimpleDateFormat formato=new SimpleDateFormat("yyyy_MM");
						String tablename="devices_"+formato.format(calendar.getTimeInMillis());
						long startdate=calendar.getTimeInMillis();
						calendar.add(Calendar.MONTH, 1);
						long enddate=calendar.getTimeInMillis();
						String query = 
								"CREATE TABLE IF NOT EXISTS "+tablename+" PARTITION OF devices "+
								"FOR VALUES FROM ("+
									"'"+startdate+"'"+
								") TO ("+
									"'"+enddate+"'"+
								")"
								;
		
						// intentar crear particion
						try {
							Shared.controllerDatabase.historical_update(query);	
						} catch(Exception exception1) {
						}
						
						executeAlterTableDevicesVacuum(true,tablename);
						
						// guardar el registro
						try {
							Shared.controllerDatabase.historical_updateOrAddObject(new DevicePersistenceHistorical(device));
						} catch (Exception exception1) {
							Shared.println(Shared.getMessage("Model"),exception1);
						}
					} else {
						Shared.println(Shared.getMessage("Model"),exception);
					}
				}
			}		
		} catch(Exception exception) {
		}		
	}
	
	/**
	 * Applies each device in the array under the list write lock; an exception escaping one update
	 * ends the batch.
	 */
	public void updateDevice(Device[] ldevice) {
		mutexListDevices.lockWrite();
		
		try {
			for (Device device:ldevice) {
				updateDevice(device);
			}
		} catch(Exception exception) {
		}
		
		mutexListDevices.releaseWrite();
	}
	
	/**
	 * For each identifier, under that device's lock, deletes the timeless row with this identifier
	 * and type and removes the device from both collections; historical rows stay. Failures are
	 * counted, the loop continues, and one ServerException at the end reports that at least one
	 * deletion failed.
	 */
	public void deleteDevices(String[] lidentifier) throws Exception {
		int errors=0;
		for (String identifier:lidentifier) {
			getMutex(identifier).lockWrite();
			
			try {
				String where="identifier = '"+escapeSql(identifier)+"' AND type = '"+deviceClassName+"'";						
				if (Shared.controllerDatabase!=null) Shared.controllerDatabase.timeless_deleteObject(DevicePersistenceTimeless.class.getName(),where);
				
				mutexListDevices.lockWrite();
				// mdevice.remove returns the removed device, or null for an unknown identifier,
				// and that object is then removed from the list.
				ldevice.remove(mdevice.remove(identifier));
				mutexListDevices.releaseWrite();
				
			} catch(Exception exception) {
				errors++;
			} finally {
				getMutex(identifier).releaseWrite();
			}
		}
		
		if (errors>0) throw new java.rmi.ServerException(Shared.getMessage("Error deleting devices"));
	}
	
	/**
	 * Deep copy through Serialization, with the realtime part cloned in a second step and set on
	 * the copy; an unknown identifier makes both steps fail and null is returned.
	 */
	public Device cloneDevice(String identifier) {
		Device clon=null;
		
		try {
			clon=(Device)Serialization.clone(getDevice(identifier));
		} catch(Exception exception) {
		}

		try {
			clon.realtime=(DeviceRealtime)Serialization.clone(getDevice(identifier).getDeviceRealtime());
		} catch(Exception exception) {
		}

		return clon;
	}

	/**
	 * A null device also gives null, since the exception from getIdentifier is caught.
	 */
	public Device cloneDevice(Device device) {
		try {
			return cloneDevice(device.getIdentifier());
		} catch(Exception exception) {
			return null;
		}
	}
	
	/**
	 * Distinct non-null group names sorted ignoring case; the set compares exactly, so names
	 * differing only in case both appear.
	 */
	public List<String> getGroups() {
		mutexListDevices.lockRead();
		
		try {
			Set<String> groups=new HashSet<>();
	
			for (Device device:ldevice) {
				try {
					if (device.getDeviceInformation().group!=null) {
						groups.add(device.getDeviceInformation().group);
					}
				} catch(Exception exception) {
				}
			}
			
			List<String> result=new ArrayList<String>(groups);
			result.sort(String::compareToIgnoreCase);
			return result;
			
		} finally {
			mutexListDevices.releaseRead();
		}
	}
	
	/**
	 * Distinct values of one column of the traces table, read through the first historical
	 * persistence; the column name goes through quoteIdentifier and the optional application
	 * filter through escapeSql.
	 */
	public List<String> getTraceValues(String field, String application) throws Exception {
		ResultSet resultset=null;
		Persistence persistence=Shared.controllerDatabase.getHistoricalPersistance().get(0);
		List<String> result=new ArrayList<>();
		
		try {
			String column=quoteIdentifier(field);
			String command="SELECT DISTINCT("+column+") FROM traces";
			if (application!=null) command="SELECT DISTINCT("+column+") FROM traces WHERE application = '"+escapeSql(application)+"'";
			resultset=(ResultSet)persistence.executeQuery(command);
			
			while(resultset.next()) {
				result.add(resultset.getString(1));
			}
			
			resultset.getStatement().close();
			resultset.close();
			
		} catch(Exception exception) {
			throw exception;
			
		} finally {
			// The statement and result set are also closed in the body; these repeat closes ignore
			// errors and also cover a query that failed before any result set existed.
			try {resultset.getStatement().close();} catch(Exception exception) {}
			try {resultset.close();} catch(Exception exception) {}
		}
		
		return result;
	}

	/**
	 * Traces with timestamp in [timestampfrom, timestampto), oldest first; a limit of zero or less
	 * means no LIMIT clause.
	 */
	public List<Trace> getTraces(String language, long timestampfrom, long timestampto, String application, int limit) throws Exception {
		ResultSet resultset=null;
		Persistence persistence=Shared.controllerDatabase.getHistoricalPersistance().get(0);
		List<Trace> traces=new ArrayList<>();
		
		try {
			String command="SELECT value FROM traces WHERE timestamp >= "+timestampfrom+" AND timestamp <  "+timestampto;
			if (application!=null) command+=" AND application = '"+escapeSql(application)+"'";
			command+=" ORDER BY timestamp ASC";
			if (limit>0) command+=" LIMIT "+limit;
			resultset=(ResultSet)persistence.executeQuery(command);
	
			while (resultset.next()) {
				traces.add(((TracePersistance)Serialization.deserialize(TracePersistance.class,resultset.getString(1))).trace);
			}
			
			return traces;
			
		} catch(Exception exception) {
			throw exception;
		} finally {
			try {resultset.getStatement().close();} catch(Exception exception) {}
			try {resultset.close();} catch(Exception exception) {}
		}
	}

	/**
	 * Two queries with identical filters: a COUNT(*) stored in total, then the page selected by
	 * offset and limit, appended to traceresult.traces. The upper bound is inclusive here, unlike
	 * the list form above; type 0 and null strings mean no filter on that column, and total
	 * ignores offset and limit.
	 */
	public TraceResult getTraces(TraceResult traceresult) throws Exception {
		ResultSet resultset=null;
		Persistence persistence=Shared.controllerDatabase.getHistoricalPersistance().get(0);
		
		try {
			String command="SELECT COUNT(*) FROM traces WHERE timestamp >= "+traceresult.timestampfrom+" AND timestamp <=  "+traceresult.timestampto;
			if (traceresult.type!=0) command+=" AND type = '"+traceresult.type+"'";
			if (traceresult.username!=null) command+=" AND username = '"+escapeSql(traceresult.username)+"'";
			if (traceresult.application!=null) command+=" AND application = '"+escapeSql(traceresult.application)+"'";
			if (traceresult.service!=null) command+=" AND service = '"+escapeSql(traceresult.service)+"'";
			resultset=(ResultSet)persistence.executeQuery(command);
			resultset.next();
			traceresult.total=resultset.getLong(1);
			resultset.getStatement().close();
			resultset.close();
		
			command="SELECT value FROM traces WHERE timestamp >= "+traceresult.timestampfrom+" AND timestamp <=  "+traceresult.timestampto;
			if (traceresult.type!=0) command+=" AND type = '"+traceresult.type+"'";
			if (traceresult.username!=null) command+=" AND username = '"+escapeSql(traceresult.username)+"'";
			if (traceresult.application!=null) command+=" AND application = '"+escapeSql(traceresult.application)+"'";
			if (traceresult.service!=null) command+=" AND service = '"+escapeSql(traceresult.service)+"'";
			command+=" ORDER BY timestamp ASC OFFSET "+traceresult.offset+" LIMIT "+traceresult.limit;
			resultset=(ResultSet)persistence.executeQuery(command);
			while(resultset.next()) {
				traceresult.traces.add(((TracePersistance)Serialization.deserialize(TracePersistance.class,resultset.getString(1))).trace);
			}
			resultset.getStatement().close();
			resultset.close();
			
			return traceresult;
			
		} finally {
			try {resultset.getStatement().close();} catch(Exception exception) {}
			try {resultset.close();} catch(Exception exception) {}
		}
	}
	
	/**
	 * Loads symbols for zoom levels 0 through 31 and every configured symbol name, preferring a
	 * file under data/<application>/symbols/<zoom>/<name>.svg and otherwise the classpath resource
	 * of the same path. Two names thus mean up to 64 lookups, and only non-empty images are kept.
	 * The list is appended to without being cleared, and an exception ends the loading with the
	 * symbols read so far kept.
	 */
	public void readSymbols() throws Exception {
		mutexListSymbols.lockWrite();
		
		try {
			for (int zoom=0; zoom<32; zoom++) {
				for (String symbolName:Shared.configuration.symbols) {
					DeviceSymbol symbol=new DeviceSymbol();
					symbol.type=deviceClassName;
					symbol.name=symbolName;
					symbol.zoom=zoom;
					String resourceName="data/"+Shared.getApplicationName()+"/symbols/"+zoom+"/"+symbolName+".svg";
					File file=new File(resourceName);
					if (file.exists()) {
						symbol.dataSVG=Files.readAllBytes(file.toPath());
					} else {
						symbol.dataSVG=Resources.getResourceBytes(resourceName);
					}
					if (symbol.dataSVG.length>0) lsymbols.add(symbol);
				}
			}
		} catch(Exception exception) {
			Shared.println(Shared.getMessage("Model"),exception);
		} finally {
			mutexListSymbols.releaseWrite();
		}
	}
	
	/**
	 * Snapshot array taken under the symbols read lock.
	 */
	public DeviceSymbol[] getSymbols() {
		mutexListSymbols.lockRead();
		
		try {
			return lsymbols.toArray(new DeviceSymbol[lsymbols.size()]);
			
		} finally {
			mutexListSymbols.releaseRead();
		}
	}

	/**
	 * Sends all symbols only to a caller whose last timestamp predates their loading, and an empty
	 * array otherwise.
	 */
	public DeviceSymbol[] getSymbols(long timestamp) {
		if (configurationSymbolsTimestamp>timestamp) {
			return getSymbols();
		} else {
			return new DeviceSymbol[0];
		}
	}
	
	/**
	 * Starts with an empty entry, then adds names whose type matches ignoring case; a name found
	 * at several zoom levels appears once per level.
	 */
	public List<Object> getSymbolsNames(String type) {
		List<Object> result=new ArrayList<>();
		
		mutexListSymbols.lockRead();
		
		try {
			result.add("");
			for (DeviceSymbol symbol:lsymbols) {
				if (symbol.type.equalsIgnoreCase(type)) result.add(symbol.name);
			}
		} finally {
			mutexListSymbols.releaseRead();
		}
		
		return result;
	}
	
	/**
	 * Scans the timeless Application records for a service name matching ignoring case; no match
	 * or any error gives null.
	 */
	public Application getApplicationService(String serviceName) {
		try {
			Device[] devices=getDevicesExternal(Application.class.getName());
			
			for (Device device:devices) {
				if (device instanceof Application) {
					Application application=(Application)device;
					if (application.getDeviceInformation().serverServiceName.equalsIgnoreCase(serviceName)) return application;
				}
			}
			
			return null;
			
		} catch(Exception exception) {
			return null;
		}
	}
	
	/**
	 * Returns the running application only if it changed after the caller's timestamp, and an
	 * empty array otherwise.
	 */
	public Application[] getApplication(long timestamp) throws Exception {
		Application application=Shared.controllerStatus.getApplication();
		
		if (application.getLastTimestampUpdate()>timestamp) {
			return new Application[]{application};
		}else{
			return new Application[0];
		}
	}
	
	/**
	 * Historical records of the running application with timestamp strictly between the bounds,
	 * filtered by this model's type; storing into an Application array requires every returned
	 * device to be an Application.
	 */
	public Application[] getApplication(long timestamp1, long timestamp2) throws Exception {
		String identifier=Shared.controllerStatus.getApplication().getIdentifier();
		String where="type = '"+this.deviceClassName+"' AND timestamp > "+timestamp1+" AND timestamp < "+timestamp2;
		if (identifier!=null && identifier.length()>0) where+=" AND identifier = '"+escapeSql(identifier)+"'";
		
		List<Device> result=DevicePersistenceHistorical.getDevices(Shared.controllerDatabase.historical_getObject(DevicePersistenceHistorical.class.getName(),where));
		return result.toArray(new Application[result.size()]);
	}
	
	/**
	 * Writes the application to the timeless store, ignoring errors, then to the historical store
	 * with the usual partition retry; nothing happens without a database configuration.
	 */
	public void updateApplication(Application application) {
		if (Shared.configuration.database!=null) {
			// salvar en la base de datos
			try {
				Shared.controllerDatabase.timeless_updateOrAddObject(new DevicePersistenceTimeless(application));
			} catch(Exception exception) {
			}

			// salvar en el historical
			try {
				Shared.controllerDatabase.historical_updateOrAddObject(new DevicePersistenceHistorical(application));
				
			} catch(org.postgresql.util.PSQLException exception) {
				if (exception.getMessage().toUpperCase().indexOf("NO PARTITION OF RELATION")>-1 ||
						exception.getMessage().toUpperCase().indexOf("NO SE ENCONTRÓ UNA PARTICIÓN")>-1) {
					Calendar calendar=Calendar.getInstance();
					// Same monthly partition derivation as in addDevice, based on the
					// application's last update.
					calendar.setTimeInMillis(application.getLastTimestampUpdate());
					calendar.set(Calendar.DAY_OF_MONTH,1);
					calendar.set(Calendar.HOUR_OF_DAY,0);
					calendar.set(Calendar.MINUTE,0);
					calendar.set(Calendar.SECOND,0);
					calendar.set(Calendar.MILLISECOND,0);
					SimpleDateFormat formato=new SimpleDateFormat("yyyy_MM");
					String tablename="devices_"+formato.format(calendar.getTimeInMillis());
					long startdate=calendar.getTimeInMillis();
					calendar.add(Calendar.MONTH, 1);
					long enddate=calendar.getTimeInMillis();
					String query = 
							"CREATE TABLE IF NOT EXISTS "+tablename+" PARTITION OF devices "+
							"FOR VALUES FROM ("+
								"'"+startdate+"'"+
							") TO ("+
								"'"+enddate+"'"+
							")"
							;

					// crear partición
					try {
						Shared.controllerDatabase.historical_update(query);	
					} catch(Exception exception1) {
					}
					
					executeAlterTableDevicesVacuum(true,tablename);

					// guardar el registro
					try {
						Shared.controllerDatabase.historical_updateOrAddObject(new DevicePersistenceHistorical(application));
					} catch (Exception exception1) {
						Shared.println(Shared.getMessage("Model"),exception1);
					}
				} else {
					Shared.println(Shared.getMessage("Model"),exception);
				}
						
			} catch(Exception exception) {
			}		
		}	
	}
	
	/**
	 * Inserts an action into the historical actions table; a missing partition is created as a
	 * monthly table actions_<year>_<month> from the action's request timestamp, with the actions
	 * vacuum settings.
	 */
	public void addAction(DeviceAction action) {
		if (Shared.configuration.database!=null) {
			// salvar en el historical
			try {
				DevicePersistenceAction persistenceAction=new DevicePersistenceAction(action);
				
				try {
					Shared.controllerDatabase.historical_addObject(persistenceAction);
					
				} catch(org.postgresql.util.PSQLException exception) {
					if (exception.getMessage().toUpperCase().indexOf("NO PARTITION OF RELATION")>-1 ||
							exception.getMessage().toUpperCase().indexOf("NO SE ENCONTRÓ UNA PARTICIÓN")>-1) {
						Calendar calendar=Calendar.getInstance();
						calendar.setTimeInMillis(action.requestTimestamp);
						calendar.set(Calendar.DAY_OF_MONTH,1);
						calendar.set(Calendar.HOUR_OF_DAY,0);
						calendar.set(Calendar.MINUTE,0);
						calendar.set(Calendar.SECOND,0);
						calendar.set(Calendar.MILLISECOND,0);
						SimpleDateFormat formato=new SimpleDateFormat("yyyy_MM");
						String tablename="actions_"+formato.format(calendar.getTimeInMillis());
						long startdate=calendar.getTimeInMillis();
						calendar.add(Calendar.MONTH, 1);
						long enddate=calendar.getTimeInMillis();
						String query = 
								"CREATE TABLE IF NOT EXISTS "+tablename+" PARTITION OF actions "+
								"FOR VALUES FROM ("+
									"'"+startdate+"'"+
								") TO ("+
									"'"+enddate+"'"+
								")"
								;
	
						// intentar crear particion
						try {
							Shared.controllerDatabase.historical_update(query);	
						} catch(Exception exception1) {
						}
						
						executeAlterTableActionsVacuum(true,tablename);
	
						// guardar el registro
						try {
							Shared.controllerDatabase.historical_addObject(persistenceAction);
						} catch (Exception exception1) {
							Shared.println(Shared.getMessage("Model"),exception1);
						}
					} else {
						Shared.println(Shared.getMessage("Model"),exception);
					}

				} catch(Exception exception) {
				}
				
			} catch(Exception exception) {
			}		
		}	
	}
	
	/**
	 * Null filter means every stored action.
	 */
	public List<DeviceAction> getActions() {
		return getActions(null);
	}
	
	/**
	 * Both bounds are exclusive.
	 */
	public List<DeviceAction> getActions(long timestamp1, long timestamp2) {
		String where="timestamp > "+timestamp1+" AND timestamp < "+timestamp2;
		return getActions(where);
	}
	
	public List<DeviceAction> getActions(long timestamp1, long timestamp2, String where) {
		// The extra condition is joined with AND and must be a valid SQL fragment on its own.
		return getActions("timestamp > "+timestamp1+" AND timestamp < "+timestamp2+" AND "+where);
	}
	
	/**
	 * Returns null, not an empty list, when no database is configured or the query fails.
	 */
	public List<DeviceAction> getActions(String where) {
		List<DeviceAction> result=null;

		try {
			if (Shared.configuration.database!=null) {
				if (where==null) {
					result=DevicePersistenceAction.getActions(Shared.controllerDatabase.historical_getObject(DevicePersistenceAction.class.getName()));
				} else {
					result=DevicePersistenceAction.getActions(Shared.controllerDatabase.historical_getObject(DevicePersistenceAction.class.getName(),where));
				}
			}
		} catch(Exception exception) {
		}
		
		return result;
	}
	
	/**
	 * Applies autovacuum options to a devices partition from properties prefixed "devices.",
	 * defaulting to the vacuum flag, scale factors 0.0 and thresholds 1000. Under PostgreSQL's
	 * threshold plus scale factor times rows rule, these defaults trigger vacuum and analyze after
	 * 1000 changed rows whatever the table size. Each ALTER runs on its own so one failure does
	 * not stop the rest.
	 */
	public void executeAlterTableDevicesVacuum(boolean vacuum, String tablename) {
		try {
			String enabled="true";
			if (!vacuum) enabled="false";
			String autovacuum_enabled=Shared.getPropertyValueString("devices.autovacuum_enabled");
			String autovacuum_vacuum_scale_factor=Shared.getPropertyValueString("devices.autovacuum_vacuum_scale_factor");
			String autovacuum_vacuum_threshold=Shared.getPropertyValueString("devices.autovacuum_vacuum_threshold");
			String autovacuum_analyze_scale_factor=Shared.getPropertyValueString("devices.autovacuum_analyze_scale_factor");
			String autovacuum_analyze_threshold=Shared.getPropertyValueString("devices.autovacuum_analyze_threshold");
			
			// A set devices.autovacuum_enabled property overrides the vacuum argument.
			if (autovacuum_enabled==null) autovacuum_enabled=enabled;
			if (autovacuum_vacuum_scale_factor==null) autovacuum_vacuum_scale_factor="0.0";
			if (autovacuum_vacuum_threshold==null) autovacuum_vacuum_threshold="1000";
			if (autovacuum_analyze_scale_factor==null) autovacuum_analyze_scale_factor="0.0";
			if (autovacuum_analyze_threshold==null) autovacuum_analyze_threshold="1000";
			
			try {Shared.controllerDatabase.historical_update("ALTER TABLE "+tablename+" SET (autovacuum_enabled = "+autovacuum_enabled+", toast.autovacuum_enabled = "+autovacuum_enabled+")");} catch(Exception exception) {}
			try {Shared.controllerDatabase.historical_update("ALTER TABLE "+tablename+" SET (autovacuum_vacuum_scale_factor = "+autovacuum_vacuum_scale_factor+")");} catch(Exception exception) {}
			try {Shared.controllerDatabase.historical_update("ALTER TABLE "+tablename+" SET (autovacuum_vacuum_threshold = "+autovacuum_vacuum_threshold+")");} catch(Exception exception) {}
			try {Shared.controllerDatabase.historical_update("ALTER TABLE "+tablename+" SET (autovacuum_analyze_scale_factor = "+autovacuum_analyze_scale_factor+")");} catch(Exception exception) {}
			try {Shared.controllerDatabase.historical_update("ALTER TABLE "+tablename+" SET (autovacuum_analyze_threshold = "+autovacuum_analyze_threshold+")");} catch(Exception exception) {}

		} catch(Exception exception) {}

	}

	/**
	 * Same as the devices variant, reading properties prefixed "actions.".
	 */
	public void executeAlterTableActionsVacuum(boolean vacuum, String tablename) {
		try {
			String enabled="true";
			if (!vacuum) enabled="false";
			String autovacuum_enabled=Shared.getPropertyValueString("actions.autovacuum_enabled");
			String autovacuum_vacuum_scale_factor=Shared.getPropertyValueString("actions.autovacuum_vacuum_scale_factor");
			String autovacuum_vacuum_threshold=Shared.getPropertyValueString("actions.autovacuum_vacuum_threshold");
			String autovacuum_analyze_scale_factor=Shared.getPropertyValueString("actions.autovacuum_analyze_scale_factor");
			String autovacuum_analyze_threshold=Shared.getPropertyValueString("actions.autovacuum_analyze_threshold");
			
			if (autovacuum_enabled==null) autovacuum_enabled=enabled;
			if (autovacuum_vacuum_scale_factor==null) autovacuum_vacuum_scale_factor="0.0";
			if (autovacuum_vacuum_threshold==null) autovacuum_vacuum_threshold="1000";
			if (autovacuum_analyze_scale_factor==null) autovacuum_analyze_scale_factor="0.0";
			if (autovacuum_analyze_threshold==null) autovacuum_analyze_threshold="1000";
			
			try {Shared.controllerDatabase.historical_update("ALTER TABLE "+tablename+" SET (autovacuum_enabled = "+autovacuum_enabled+", toast.autovacuum_enabled = "+autovacuum_enabled+")");} catch(Exception exception) {}
			try {Shared.controllerDatabase.historical_update("ALTER TABLE "+tablename+" SET (autovacuum_vacuum_scale_factor = "+autovacuum_vacuum_scale_factor+")");} catch(Exception exception) {}
			try {Shared.controllerDatabase.historical_update("ALTER TABLE "+tablename+" SET (autovacuum_vacuum_threshold = "+autovacuum_vacuum_threshold+")");} catch(Exception exception) {}
			try {Shared.controllerDatabase.historical_update("ALTER TABLE "+tablename+" SET (autovacuum_analyze_scale_factor = "+autovacuum_analyze_scale_factor+")");} catch(Exception exception) {}
			try {Shared.controllerDatabase.historical_update("ALTER TABLE "+tablename+" SET (autovacuum_analyze_threshold = "+autovacuum_analyze_threshold+")");} catch(Exception exception) {}

		} catch(Exception exception) {	}

	}

	/**
	 * Same as the devices variant, reading properties prefixed "traces.".
	 */
	public void executeAlterTableTracesVacuum(boolean vacuum, String tablename) {
		try {
			String enabled="true";
			if (!vacuum) enabled="false";
			String autovacuum_enabled=Shared.getPropertyValueString("traces.autovacuum_enabled");
			String autovacuum_vacuum_scale_factor=Shared.getPropertyValueString("traces.autovacuum_vacuum_scale_factor");
			String autovacuum_vacuum_threshold=Shared.getPropertyValueString("traces.autovacuum_vacuum_threshold");
			String autovacuum_analyze_scale_factor=Shared.getPropertyValueString("traces.autovacuum_analyze_scale_factor");
			String autovacuum_analyze_threshold=Shared.getPropertyValueString("traces.autovacuum_analyze_threshold");
			
			if (autovacuum_enabled==null) autovacuum_enabled=enabled;
			if (autovacuum_vacuum_scale_factor==null) autovacuum_vacuum_scale_factor="0.0";
			if (autovacuum_vacuum_threshold==null) autovacuum_vacuum_threshold="1000";
			if (autovacuum_analyze_scale_factor==null) autovacuum_analyze_scale_factor="0.0";
			if (autovacuum_analyze_threshold==null) autovacuum_analyze_threshold="1000";
			
			try {Shared.controllerDatabase.historical_update("ALTER TABLE "+tablename+" SET (autovacuum_enabled = "+autovacuum_enabled+", toast.autovacuum_enabled = "+autovacuum_enabled+")");} catch(Exception exception) {}
			try {Shared.controllerDatabase.historical_update("ALTER TABLE "+tablename+" SET (autovacuum_vacuum_scale_factor = "+autovacuum_vacuum_scale_factor+")");} catch(Exception exception) {}
			try {Shared.controllerDatabase.historical_update("ALTER TABLE "+tablename+" SET (autovacuum_vacuum_threshold = "+autovacuum_vacuum_threshold+")");} catch(Exception exception) {}
			try {Shared.controllerDatabase.historical_update("ALTER TABLE "+tablename+" SET (autovacuum_analyze_scale_factor = "+autovacuum_analyze_scale_factor+")");} catch(Exception exception) {}
			try {Shared.controllerDatabase.historical_update("ALTER TABLE "+tablename+" SET (autovacuum_analyze_threshold = "+autovacuum_analyze_threshold+")");} catch(Exception exception) {}

		} catch(Exception exception) {	}

	}
	
	/**
	 * Returns the latest historical timestamp at or before timestamp1 for this type and optional
	 * identifier. When no row exists, next() returns false, getLong throws, and the catch returns
	 * timestamp1 unchanged; a query that found a record at 250 for timestamp1=300 returns 250.
	 */
	private long getLastTimestamp(String identifier, long timestamp1) throws java.rmi.ServerException, Exception {
		ResultSet result=null;
		
		try {
			String where="type = '"+deviceClassName+"' AND timestamp <= "+timestamp1;
			if (identifier!=null && identifier.length()>0) where+=" AND identifier = '"+escapeSql(identifier)+"'";
			String command="SELECT timestamp FROM DEVICES WHERE "+where+" ORDER BY timestamp DESC limit 1";
			result=(ResultSet)Shared.controllerDatabase.getHistoricalPersistance().get(0).executeQuery(command);
			result.next();
			long timestamp=result.getLong(1);
			return timestamp;
		} catch(Exception exception) {
			long timestamp1save=timestamp1;
			try {result.close();} catch(Exception exception1) {}
			return timestamp1save;
		} finally {
			try {result.getStatement().close();} catch(Exception exception) {}
			try {result.close();} catch(Exception exception) {}
		}
	}

	// doubles single quotes so a value cannot close its SQL string literal
	private static String escapeSql(String value) {
		// Null passes through unchanged.
		if (value==null) return null;
		return value.replace("'","''");
	}

	// quotes a column name as a SQL identifier, folded to lower case as unquoted names are
	private static String quoteIdentifier(String name) {
		// Embedded double quotes are doubled: a"B becomes "a""b".
		return "\""+name.toLowerCase().replace("\"","\"\"")+"\"";
	}

	protected Mutex getMutex(Device device) {
		return getMutex(device.getIdentifier());
	}

	/**
	 * Synchronized on the model so two threads asking for the same new identifier receive the same
	 * Mutex.
	 */
	protected synchronized Mutex getMutex(String identifier) {
		Mutex mutex=mmutex.get(identifier);
		
		if (mutex==null) {
			mutex=new Mutex();
			mmutex.put(identifier,mutex);
		}
		
		return mutex;
	}
}
