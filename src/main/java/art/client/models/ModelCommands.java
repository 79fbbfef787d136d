package art.client.models;

import art.client.GUI.components.json.commandsPojos.CommandButton;
import art.client.GUI.components.json.commandsPojos.CommandsJson;
import art.client.GUI.components.json.commandsPojos.Value;
import art.client.GUI.components.window.map.MapWindow;
import art.client.invokes.Invokes;
import art.library.gui.flat.FlatDialog;
import art.library.gui.flat.FlatMenu;
import art.library.gui.flat.FlatMenuItem;
import art.library.gui.flat.FlatPopupMenu;
import art.library.gui.flat.FlatToast;
import art.library.gui.flat.FlatWindow;
import art.library.interop.InteropParameters;
import art.library.interop.InteropResponse;
import art.library.interop.serialization.Serialization;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceAction;
import art.library.model.devices.DeviceCommands;
import art.library.model.devices.DeviceInformation;
import art.library.model.devices.DeviceMacro;
import art.library.model.devices.vms.general.VmsGeneral;
import art.library.utils.resources.Resources;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

/**
 * Model class to create the commands menus from the commands json
 */
public class ModelCommands {

    /**
     * @param menu The menu in which to insert commands
     * @param devices List of devices to apply commands over
     * @param window Owner window of properties dialog
     */
    public void addDropdownCommands(FlatPopupMenu menu, List<Object> devices, FlatWindow window) {
        addDropdownCommands(menu, devices, window, null);
    }


    /**
     * @param menu The menu in which to insert commands
     * @param devices List of devices to apply commands over
     * @param window Owner window of properties dialog
     * @param macro If it is not null the commands will not be sent to the devices, they will be saved in the macro
     */
    public void addDropdownCommands(FlatPopupMenu menu, List<Object> devices, FlatWindow window, DeviceMacro macro) {

        //Delete repeated devices
        List<Object> listNonRepeated = devices.stream().distinct().collect(Collectors.toList());
        devices.clear();
        devices.addAll(listNonRepeated);


        if (!Shared.model.modelDevices.hasOnlyDevices(devices) || !Shared.model.modelDevices.hasSameTypeDevices(devices))
            return;

        //All devices share the same type, so the first one provides the commands
        Device device = (Device) devices.get(0);

        DeviceCommands commands = device.getDeviceCommandsEmpty();
        DeviceInformation information = device.getDeviceInformation();

        if (commands == null)
            return;


        InputStream fileCommands = null;
        try {
            fileCommands = Resources.getResourceStream("data/art.client/commands/" + commands.getClass().getSimpleName() + ".json");

            if (fileCommands == null)
                return;

            final CommandsJson commandsJson = (CommandsJson) Serialization.deserialize(CommandsJson.class, fileCommands);

            //We add every commands item to the menu
            commandsJson.getCommandTypes().forEach((commandType) -> {
                try {
                    if (commandType.getType().equals("-1") || commandType.getType().equalsIgnoreCase(getType(information))) {
                        menu.addSeparator();

                        commandType.getCommandButtons().forEach((button) -> {
                            FlatMenu item = new FlatMenu();
                            item.setText(Shared.getMessage(button.getButtonName()));
                            menu.add(createMenuItem(item, button, commands, devices, window, macro));
                        });
                    }

                } catch (IllegalArgumentException | SecurityException ex) {
                    Logger.getLogger(ModelCommands.class.getName()).log(Level.SEVERE, null, ex);
                }
            });
        } catch (Exception e) {
            Logger.getLogger(ModelCommands.class.getName()).log(Level.SEVERE, null, e);
        } finally {
            if (fileCommands != null)
                try {
                    fileCommands.close();
                } catch (IOException ex) {
                    Logger.getLogger(ModelCommands.class.getName()).log(Level.WARNING, null, ex);
                }
        }

    }

    /**
     * We are going to look for a commandButton in all values to generate the menus
     *
     */
    private FlatMenu createMenuItem(FlatMenu parentItem, CommandButton commandButton, DeviceCommands deviceCommands, List<Object> devices, FlatWindow window, DeviceMacro macro) {

        if (commandButton.getEnabled() && commandButton.getValues() != null) {

            for (Value value : commandButton.getValues())
                createMenuItem(parentItem, commandButton, value, deviceCommands, devices, window, macro);
        }

        return parentItem;

    }

    /**
     * Create an item for the 'value'. If this value needs to have a submenu inside, the submenu is created, otherwise it only create the item without submenu.
     *
     */
    private FlatMenu createMenuItem(FlatMenu parentItem, CommandButton parentButton, Value value, DeviceCommands deviceCommands, List<Object> devices, FlatWindow window, DeviceMacro macro) {

        if (value.getCommandButtons() != null && !value.getCommandButtons().isEmpty()) {

            final FlatMenu menuItem = new FlatMenu();
            menuItem.setText(Shared.getMessage(value.getName()));
            parentItem.add(menuItem);

            for (CommandButton commandButton : value.getCommandButtons())
                createMenuItem(menuItem, commandButton, deviceCommands, devices, window, macro);

        } else {

            FlatMenuItem subItem = new FlatMenuItem();
            subItem.setText(Shared.getMessage(value.getName()));

            subItem.addActionListener(new ActionListener() {


                @Override
                public void actionPerformed(ActionEvent e) {

                    setValueCommands(parentButton, value, deviceCommands);
                    if (macro != null) {
                        saveMacroCommands(macro, devices, window, deviceCommands);
                    } else {
                        int answer = 0;
                        if (value.getConfirmationMessage() != null && !value.getConfirmationMessage().isEmpty())
                            answer = FlatDialog.showDialog(null, Shared.getMessage("Confirmation"), Shared.getMessage(value.getConfirmationMessage()), true, FlatDialog.DIALOG_QUESTION);


                        if (answer == 0)
                            sendActions(devices, window, deviceCommands);
                    }
                }
            });

            parentItem.add(subItem);


        }


        return parentItem;

    }

    /**
     * When we select an item in a menu we set the command in the actions object
     *
     */
    private void setValueCommands(CommandButton button, Value value, DeviceCommands commands) {
        try {



                    /*
                     Using reflection, set the value of the control and the internal service (Set....)
                     */
            Field field = commands.getClass().getDeclaredField(button.getField());
            field.setAccessible(true);
            field.set(commands, value.getValue());

            if (value.getCommandButtons() != null && value.getCommandButtons().size() > 0)
                for (CommandButton subButton : value.getCommandButtons()) {

                    Field subfield = commands.getClass().getDeclaredField(subButton.getField());
                    subfield.setAccessible(true);
                    subfield.set(commands, subButton.getValues().get(0).getValue());
                }

            if (value.getAdditionalProperties() != null && !value.getAdditionalProperties().isEmpty())
                for (String commandField : value.getAdditionalProperties().keySet())
                    try {
                        Field additionalField = commands.getClass().getDeclaredField(commandField);
                        additionalField.setAccessible(true);
                        additionalField.set(commands, value.getAdditionalProperties().get(commandField));
                    } catch (Exception e) {

                    }


        } catch (IllegalAccessException | IllegalArgumentException | NoSuchFieldException | SecurityException ex) {
            Logger.getLogger(MapWindow.class.getName()).log(Level.SEVERE, null, ex);
        }
    }


    /**
     * The commands are saved in the macro with the device identifier of each device
     */
    private void saveMacroCommands(DeviceMacro macro, List<Object> devices, FlatWindow window, DeviceCommands commands) {

        for (Object object : devices) {
            Device device = (Device) object;

            if (macro.hasDeviceCommand(device.getIdentifier())) {
                DeviceCommands macroCommands = macro.getDeviceCommand(device.getIdentifier());
                macro.removeDeviceCommand(macroCommands);
            }

            commands.deviceIdentifier = device.getIdentifier();

            macro.setDeviceCommand((DeviceCommands) Serialization.clone(commands));

        }

        FlatToast.showToast(window, devices.size() + " " + Shared.getMessage("commands have been saved successfully") + ". ", FlatToast.TOAST_INFORMATION);

    }


    /**
     * The commands are sent directly to each device, each copy with its own device identifier
     */
    private void sendActions(List<Object> devices, FlatWindow window, DeviceCommands commands) {

        for (Object object : devices) {
            Device device = (Device) object;

            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.submit(() -> {

                Thread.currentThread().setName("ModelCommands-SendCommands"); // Name to log it easily

                //Action result comes from resultMessage and resultCode
                String message = "";
                InteropResponse response = null;
                byte resultCode = 0;

                try {


                    int timeout = 15000;
                    if (device instanceof VmsGeneral) {
                        VmsGeneral vms = (VmsGeneral) device;
                        if (vms.getDeviceInformation().dgtmat != null)
                            timeout = 120000;
                    }

                    InteropParameters parameters = Invokes.getParametersWithBodyContent("unknown", "sendCommands", device.cloneCommands(commands));
                    response = device.invoke("set", parameters, timeout, Shared.isConnectionExternal);


                    DeviceAction deviceAction = (DeviceAction) response.getValue()[0];
                    resultCode = deviceAction.resultCode;
                    message = deviceAction.resultMessage;
                } catch (Exception ex) {

                    message = ex.toString();
                    ex.printStackTrace();
                }


                if (response == null || response.getValue().length == 0 || resultCode == 3) {
                    FlatToast.showToast(window, Shared.getMessage("Error") + ". \n" + Shared.getMessage("Actions not sended") + ". ", FlatToast.TOAST_ERROR, true);
                } else if (resultCode == 2) {

                    FlatToast.showToast(window, ((DeviceAction) response.getValue()[0]).resultMessage, FlatToast.TOAST_ERROR, true);


                } else if (resultCode == 1) {

                    if (message != null && !message.isEmpty())
                        FlatToast.showToast(window, Shared.getMessage(message), FlatToast.TOAST_INFORMATION);
                    else
                        FlatToast.showToast(window, Shared.getMessage("Actions sent successfully") + ". ", FlatToast.TOAST_INFORMATION);

                }

                executor.shutdown();
            });

        }
    }


    public String getType(DeviceInformation information) {
        String type = "";
        try {
            Field field = information.getClass().getDeclaredField("type");
            if ("int".equals(field.getType().getName()))
                type = String.valueOf(field.getInt(information)); //Si se trata de un número primitivo se castea automáticamente
            else
                type = (String) field.get(information); //Si se trata de un string necesitamos un casteo explícito porque la funcion devuelve object

        } catch (Exception ex) {
        }

        return type;
    }


}
