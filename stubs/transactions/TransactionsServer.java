/*
 * Stand-in for the transactions server that the client (art.client) talks to: users, groups,
 * languages, the session of the user at a client, documents of devices, VMS pictograms,
 * procedures, macros, resources, scheduled tasks, report tasks and alarm actions. It speaks the
 * client's protocol (art.library.interop) on 127.0.0.1, keeps in memory what it is sent and answers
 * from that and from its sample data (users, groups with their permissions, languages, procedures,
 * macros, resources and pictograms) read from its data folder. Reports are TransactionsOperations'.
 *
 * Start: transactions.TransactionsServer [data folder] [port] [user of the session]
 * (defaults: stubs/transactions/data, 5100, supervisor).
 */
package transactions;

import art.client.models.Session;
import art.library.gui.configuration.LookMessages;
import art.library.interop.InteropParameters;
import art.library.interop.InteropResponse;
import art.library.interop.serialization.Serialization;
import art.library.interop.serialization.SerializationException;
import art.library.model.devices.DeviceMacro;
import art.library.model.devices.user.User;
import art.library.model.devices.user.UserIdentification;
import art.library.model.devices.vms.general.commands.VmsGeneralCommandsPictogram;
import art.library.model.transactions.alarms.DeviceAlarmCommands;
import art.library.model.transactions.scheduler.ScheduledTask;
import art.library.model.transactions.tutor.Procedure;
import art.library.model.transactions.tutor.Resource;

import com.fasterxml.jackson.core.type.TypeReference;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.stream.Collectors;

public class TransactionsServer extends Thread {

    private final ServerSocket serverSocket;
    private final String sessionUser;

    private final Map<String, User> muser = new LinkedHashMap<>();
    private final Map<String, Session> mgroup = new LinkedHashMap<>();
    private LookMessages languages = null;
    private final Map<String, Map<String, byte[]>> mdocument = new TreeMap<>();
    private final List<VmsGeneralCommandsPictogram> lpictogram = new ArrayList<>();
    private final Map<String, List<Object>> mobject = new LinkedHashMap<>();
    private final List<ScheduledTask> lscheduledTask = new ArrayList<>();
    private final List<DeviceAlarmCommands> lalarmAction = new ArrayList<>();
    private final TransactionsOperations operations;

    /**
     * Reads the sample data and listens on 127.0.0.1:port
     */
    public TransactionsServer(File folder, int port, String sessionUser) throws Exception {
        this.sessionUser = sessionUser;
        for (User user : (User[]) Serialization.deserialize(User[].class, new File(folder, "users.json")))
            muser.put(user.getIdentifier(), user);
        mgroup.putAll(Serialization.objectMapper.readValue(new File(folder, "groups.json"), new TypeReference<LinkedHashMap<String, Session>>() {}));
        languages = Serialization.deserialize(LookMessages.class, new File(folder, "languages.json"));
        load(new File(folder, "procedures.json"), Procedure[].class, Procedure.class);
        load(new File(folder, "macros.json"), DeviceMacro[].class, DeviceMacro.class);
        load(new File(folder, "resources.json"), Resource[].class, Resource.class);
        File pictograms = new File(folder, "pictograms.json");
        if (pictograms.exists())
            lpictogram.addAll(Arrays.asList((VmsGeneralCommandsPictogram[]) Serialization.deserialize(VmsGeneralCommandsPictogram[].class, pictograms)));
        operations = new TransactionsOperations(folder);
        new TransactionsScheduler(this, new File(folder, "scheduled-procedures.json"), lscheduledTask, mobject);
        serverSocket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        setName("Transactions stand-in " + port);
        setDaemon(true);
    }

    private void load(File file, Class<?> clazzArray, Class<?> clazz) throws Exception {
        if (file.exists())
            mobject.computeIfAbsent(clazz.getName(), name -> new ArrayList<>()).addAll(Arrays.asList((Object[]) Serialization.deserialize(clazzArray, file)));
    }

    public static void main(String[] args) throws Exception {
        TransactionsServer server = new TransactionsServer(
                new File(args.length > 0 ? args[0] : "stubs/transactions/data"),
                args.length > 1 ? Integer.parseInt(args[1]) : 5100,
                args.length > 2 ? args[2] : "supervisor");
        server.start();
        server.join();
    }

    @Override
    public void run() {
        while (!serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                Thread connection = new Thread(() -> serve(socket), getName() + " connection");
                connection.setDaemon(true);
                connection.start();
            } catch (IOException exception) {
            }
        }
    }

    /**
     * Answers the calls of one connection until the client closes it
     */
    private void serve(Socket socket) {
        try (Socket s = socket) {
            DataInputStream dis = new DataInputStream(s.getInputStream());
            DataOutputStream dos = new DataOutputStream(s.getOutputStream());
            while (true)
                Serialization.listen(this, dis, dos);
        } catch (EOFException exception) {
        } catch (Exception exception) {
        }
    }

    public void close() throws IOException {
        serverSocket.close();
    }

    public InteropResponse get(InteropParameters parameters) throws SerializationException {
        InteropResponse response = operations.answer(parameters);
        return response != null ? response : answer(parameters);
    }

    public InteropResponse set(InteropParameters parameters) throws SerializationException {
        InteropResponse response = operations.answer(parameters);
        return response != null ? response : answer(parameters);
    }

    private synchronized InteropResponse answer(InteropParameters parameters) throws SerializationException {
        String operation = parameters.getParameterValue("operation");
        try {
            switch (operation) {
                // session, users and groups
                case "getSession": return new InteropResponse(getSession());
                case "getGroups": return new InteropResponse(mgroup.keySet().toArray(new String[0]));
                case "getUsersIdentification": return new InteropResponse(getUsersIdentification(parameters.getParameterValue("groups")));
                case "getUsers": return new InteropResponse(getUsers(parameters.getParameterValue("identifiers"), Long.parseLong(parameters.getParameterValue("timestamp"))));
                case "addUsers": return addUsers(parameters.getBodyContentValue(User[].class));
                case "getGroupPermissions": return new InteropResponse(getGroupPermissions(parameters.getParameterValue("group")));
                case "setGroupPermissions": return new InteropResponse(setGroupPermissions(parameters.getParameterValue("group"), parameters.getBodyContentValue(Session.class)));
                // languages
                case "getConfigurationLanguage": return new InteropResponse(languages);
                case "setConfigurationLanguage": languages = parameters.getBodyContentValue(LookMessages.class); return new InteropResponse(true);
                // documents of a device
                case "listDocuments": return new InteropResponse(getDocuments(parameters).keySet().toArray(new String[0]));
                case "getDocument": return new InteropResponse(getDocument(parameters));
                case "addDocument": getDocuments(parameters).put(parameters.getParameterValue("name"), (byte[]) parameters.getBodyContentValue(byte[].class)); return new InteropResponse(true);
                case "deleteDocument": return new InteropResponse(getDocuments(parameters).remove((String) parameters.getParameterValue("name")) != null);
                // pictograms
                case "getVmsGeneralCommandsPictogramFolders": return new InteropResponse(getPictogramFolders(parameters.getParameterValue("resolution")));
                case "getVmsGeneralCommandsPictogram": return new InteropResponse(getPictograms(parameters.getParameterValue("path"), parameters.getParameterValue("resolution"), parameters.getParameterValue("name")));
                case "addVmsGeneralCommandsPictogram": return new InteropResponse(addPictograms(parameters.getBodyContentValue(VmsGeneralCommandsPictogram[].class)));
                case "removeVmsGeneralCommandsPictogram": return new InteropResponse(removePictograms(parameters.getBodyContentValue(VmsGeneralCommandsPictogram[].class)));
                case "renameVmsGeneralCommandsPictogramFolder": return new InteropResponse(renamePictogramFolder(parameters.getParameterValue("resolution"), parameters.getParameterValue("old"), parameters.getParameterValue("new")));
                // procedures, macros, resources and scheduled tasks
                case "getProceduresSummary": return new InteropResponse(getObjects(Procedure.class.getName(), parameters.getParameterValue("folder")).toArray(new Procedure[0]));
                case "getMacrosSummary": return new InteropResponse(getObjects(DeviceMacro.class.getName(), parameters.getParameterValue("folder")).toArray(new DeviceMacro[0]));
                case "getProcedureFolders": return new InteropResponse(getObjects(Procedure.class.getName(), null).stream().map(p -> ((Procedure) p).folder).filter(Objects::nonNull).distinct().sorted().toArray(String[]::new));
                case "setProcedure": return new InteropResponse(setProcedure(parameters.getBodyContentValue(Procedure.class), parameters.getParameterValue("folder"), parameters.getParameterValue("name")));
                case "deleteProcedure": return new InteropResponse(deleteProcedure(parameters.getBodyContentValue(Procedure.class)));
                case "getObjects": return new InteropResponse(getObjects(parameters.getParameterValue("class"), parameters.getParameterValue("folder")).toArray());
                case "getScheduledProceduresManual": return new InteropResponse(lscheduledTask.toArray(new ScheduledTask[0]));
                case "isScheduledProcedureValid": return new InteropResponse(isQueued(parameters.getBodyContentValue(ScheduledTask.class)));
                case "setScheduledProcedureState": return new InteropResponse(setScheduledProcedureState(parameters.getBodyContentValue(ScheduledTask.class)));
                // reports and alarm actions
                case "addAlarmAction": lalarmAction.add(parameters.getBodyContentValue(DeviceAlarmCommands.class)); return new InteropResponse(true);
                default: throw new SerializationException("Bad operation");
            }
        } catch (SerializationException exception) {
            throw exception;
        } catch (Exception exception) {
            throw new SerializationException(String.valueOf(exception.getMessage()), exception);
        }
    }

    /**
     * The session user, with the permissions of the user's group
     */
    private Session getSession() throws SerializationException {
        User user = muser.values().stream().filter(u -> sessionUser.equals(u.username)).findAny().orElseThrow(() -> new SerializationException("Unknown user " + sessionUser));
        Session session = Serialization.clone(mgroup.get(user.getDeviceInformation().group));
        session.lusername = new ArrayList<>(List.of(user.username));
        return session;
    }

    private UserIdentification[] getUsersIdentification(String[] lgroup) {
        List<String> lgroupSelected = Arrays.asList(lgroup);
        return muser.values().stream().filter(user -> lgroupSelected.contains(user.getDeviceInformation().group)).map(user -> {
            UserIdentification identification = new UserIdentification();
            identification.identifier = user.getIdentifier();
            identification.username = user.username;
            identification.group = user.getDeviceInformation().group;
            return identification;
        }).toArray(UserIdentification[]::new);
    }

    private User[] getUsers(String[] lidentifier, long timestamp) {
        return Arrays.stream(lidentifier).map(muser::get).filter(Objects::nonNull).filter(user -> user.getLastTimestampUpdate() > timestamp).toArray(User[]::new);
    }

    private InteropResponse addUsers(User[] luser) {
        for (User user : luser)
            muser.put(user.getIdentifier(), user);
        return new InteropResponse(true);
    }

    private Session getGroupPermissions(String group) throws SerializationException {
        Session permissions = mgroup.get(group);
        if (permissions == null)
            throw new SerializationException("Unknown group " + group);
        return permissions;
    }

    private boolean setGroupPermissions(String group, Session permissions) throws SerializationException {
        if (!mgroup.containsKey(group))
            throw new SerializationException("Unknown group " + group);
        permissions.lusername = new ArrayList<>();
        mgroup.put(group, permissions);
        return true;
    }

    private Map<String, byte[]> getDocuments(InteropParameters parameters) {
        return mdocument.computeIfAbsent(parameters.getParameterValue("identifier"), identifier -> new TreeMap<>());
    }

    private byte[] getDocument(InteropParameters parameters) throws SerializationException {
        byte[] data = getDocuments(parameters).get((String) parameters.getParameterValue("name"));
        if (data == null)
            throw new SerializationException("Document not found");
        return data;
    }

    private String[] getPictogramFolders(String resolution) {
        return lpictogram.stream().filter(p -> resolution.equals(p.type)).map(p -> p.folder).filter(Objects::nonNull).collect(Collectors.toCollection(TreeSet::new)).toArray(new String[0]);
    }

    private VmsGeneralCommandsPictogram[] getPictograms(String path, String resolution, String name) {
        return lpictogram.stream()
                .filter(p -> resolution.equals(p.type))
                .filter(p -> path == null || path.equals(p.folder))
                .filter(p -> name == null || (p.name != null && p.name.toLowerCase().contains(name.toLowerCase())))
                .toArray(VmsGeneralCommandsPictogram[]::new);
    }

    private static boolean samePictogram(VmsGeneralCommandsPictogram p1, VmsGeneralCommandsPictogram p2) {
        return Objects.equals(p1.type, p2.type) && Objects.equals(p1.folder, p2.folder) && Objects.equals(p1.name, p2.name);
    }

    /**
     * Adds the pictograms; none is added when one of them is already there
     */
    private boolean addPictograms(VmsGeneralCommandsPictogram[] lnew) {
        if (Arrays.stream(lnew).anyMatch(p -> lpictogram.stream().anyMatch(current -> samePictogram(current, p))))
            return false;
        lpictogram.addAll(Arrays.asList(lnew));
        return true;
    }

    private boolean removePictograms(VmsGeneralCommandsPictogram[] lremove) {
        return lpictogram.removeIf(current -> Arrays.stream(lremove).anyMatch(p -> samePictogram(current, p)));
    }

    /**
     * Moves the pictograms of the folder and of the folders inside it
     */
    private boolean renamePictogramFolder(String resolution, String oldPath, String newPath) {
        boolean renamed = false;
        for (VmsGeneralCommandsPictogram pictogram : lpictogram) {
            if (resolution.equals(pictogram.type) && pictogram.folder != null && (pictogram.folder.equals(oldPath) || pictogram.folder.startsWith(oldPath + "/"))) {
                pictogram.folder = newPath + pictogram.folder.substring(oldPath.length());
                renamed = true;
            }
        }
        return renamed;
    }

    /**
     * The kept objects of the class in the folder and the folders inside it; all of them when folder
     * is null or empty
     */
    private List<Object> getObjects(String className, String folder) {
        return mobject.getOrDefault(className, new ArrayList<>()).stream().filter(object -> {
            if (folder == null || folder.isEmpty())
                return true;
            try {
                Object objectFolder = object.getClass().getField("folder").get(object);
                return objectFolder != null && (objectFolder.equals(folder) || objectFolder.toString().startsWith(folder + "/"));
            } catch (Exception exception) {
                return false;
            }
        }).collect(Collectors.toList());
    }

    /**
     * Keeps the procedure in place of the one under the folder and name given (none for a new one)
     */
    private boolean setProcedure(Procedure procedure, String folder, String name) {
        List<Object> lprocedure = mobject.computeIfAbsent(Procedure.class.getName(), className -> new ArrayList<>());
        if (name != null)
            lprocedure.removeIf(p -> Objects.equals(((Procedure) p).folder, folder) && Objects.equals(((Procedure) p).name, name));
        lprocedure.add(procedure);
        return true;
    }

    private boolean deleteProcedure(Procedure procedure) {
        return mobject.getOrDefault(Procedure.class.getName(), new ArrayList<>()).removeIf(p -> Objects.equals(((Procedure) p).folder, procedure.folder) && Objects.equals(((Procedure) p).name, procedure.name));
    }

    private boolean isQueued(ScheduledTask scheduledTask) {
        return lscheduledTask.stream().anyMatch(task -> task.name.equals(scheduledTask.name));
    }

    /**
     * A queued task is taken (accepted or refused) once; it then leaves the queue
     */
    private boolean setScheduledProcedureState(ScheduledTask scheduledTask) {
        return lscheduledTask.removeIf(task -> task.name.equals(scheduledTask.name));
    }
}
