/*
 * Builds a window that hosts one PanelWorkSpace and passes the window's lifecycle calls on to it.
 * The constructor sets the icon and title, adds a Reload toolbar button, builds the content, and
 * then asks the panel for its initial selection. reload, timer, edit, help and selection each pass
 * straight through to the panel. If the panel cannot be built, the window still opens with an
 * empty content area, and every call that would reach the panel does nothing.
 */
package art.client.GUI.components.window.windowScenariosManager;

import art.client.GUI.components.window.ArticWindow;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatPanel;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class WindowsWorkSpace extends ArticWindow
{
    private FlatPanel panel;
    private FlatButton buttonReload = null;
    private PanelWorkSpace panelManagerConfiguration;

    public WindowsWorkSpace()
    {
        super();

        setIcon(Resources.getResourceURL("data/art.client/icons/24x24/window30.png"));
        setTitle(Shared.getMessage("Workspace Manager"));

        menuButtons();
        content();
        events();
        // Runs last because it needs the panel that content() creates.
        selection();
    }

    @Override
    public void reload()
    {
        if (panelManagerConfiguration != null)
            panelManagerConfiguration.reload();
    }

    @Override
    public void grants()
    {
        super.grants();
    }

    @Override
    public void timer()
    {
        // The base timer work runs before the panel's own timer step.
        super.timer();

        if (panelManagerConfiguration != null)
            panelManagerConfiguration.timer();
    }

    @Override
    public void edit(boolean enable)
    {
        if (panelManagerConfiguration != null)
            panelManagerConfiguration.edit(enable);
    }

    @Override
    public void help()
    {
        if (panelManagerConfiguration != null)
            panelManagerConfiguration.help();
    }

    private void menuButtons()
    {
        buttonReload = new FlatButton(Shared.getMessage("&Reload"));
        buttonReload.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/arrows.png"));
        buttonReload.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent evt)
            {
                reload();
            }
        });
        addButtonMenu(buttonReload);
        addButtonSeparator();
    }

    private void content()
    {
        panel = new FlatPanel();
        panel.setLayout(new BorderLayout());

        try
        {
            // A failure here is printed and leaves the field null; the null checks in each
            // delegating method keep the window usable without the panel.
            panelManagerConfiguration = new PanelWorkSpace();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        if (panelManagerConfiguration != null)
            panel.add(panelManagerConfiguration, BorderLayout.CENTER);

        setContent(panel);
    }

    private void events()
    {

    }

    private void selection()
    {
        if (panelManagerConfiguration != null)
            panelManagerConfiguration.selection();
    }
}
