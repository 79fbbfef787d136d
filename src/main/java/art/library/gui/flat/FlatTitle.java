/*
 * Shows a message as the title row of a FlatTableInput whose scroll pane sits at the top with
 * wheel scrolling off, preferred height being the table height plus one. setText clears the table
 * and adds the title again at the stored height, printing any failure.
 */
package art.library.gui.flat;

import java.awt.BorderLayout;
import java.awt.Dimension;

public class FlatTitle extends FlatPanel {

    FlatTableInput table;
    int height;

    public FlatTitle(String message, int height) {
        this.height = height;
        table = new FlatTableInput(200);
        table.addTitle(message, height);
        table.getScrollPane().setWheelScrollingEnabled(false);
        table.revalidate();
        
        setLayout(new BorderLayout());
        setPreferredSize(new Dimension(0, table.getDimensionHeight()+1));
        add(table.getScrollPane(), BorderLayout.NORTH);
        setRaisedBorder(0, 0, 1, 0);
    }
    
    public void setText(String message){
        try{
        table.removeAll();
        table.addTitle(message, height);
        table.revalidate();
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }
    
}
