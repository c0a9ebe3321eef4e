package oooo0;

import _0000.LogFactory;

import _00oo00.I18n;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;

import org.apache.log4j.Logger;

/**
 * The pop up menu that has some operations for this page.
 */
public class TableActionMenu extends ooo00o.TablePopupMenu{
    private static Logger logger = LogFactory.getLogger(TableActionMenu.class);
    private JMenuItem startItem=null,stopItem=null;
    //One timer refreshes the rundata after each start or stop
    private Timer timer = new Timer(true);
    /**
     * The timer is a daemon, so it never keeps the JVM alive. Its tasks call refresh on the timer
     * thread, here once 13000 ms after creation.
     */
    public TableActionMenu(JTable table){
        super(table);
        runItem.setText(I18n.get("start")+"/"+I18n.get("stop"));
        
        //Create a task to refresh the rundata after some time.
        RefreshTask refreshTask = new RefreshTask();
        timer.schedule(refreshTask, 13000);
    }
    
    @Override
    public void add(){
        // A null setting opens the form for a new entry. The modal dialog blocks until closed.
        ProxyForm detailForm =new ProxyForm(table, null);
        JDialog dlg =new com.elviro.common.ui.FrameDialog(detailForm);
        dlg.setSize(500, 600);
        dlg.setModal(true);
        dlg.setVisible(true);
    }
    
    @Override
    public void edit(){
        ProxyInstance setting =(ProxyInstance)getSelected();
        if(setting==null){
            return;
        }
        ProxyForm detailForm =new ProxyForm(table, setting);
        JDialog dlg =new com.elviro.common.ui.FrameDialog(detailForm);
        
        dlg.setSize(500, 600);
        dlg.setModal(true);
        dlg.setVisible(true);
    }
    
    @Override
    protected void buildMenu(){
        
        // Items are created once, but their enabled states are recomputed on every build.
        if(menu==null){
            menu = new JPopupMenu();

            startItem = new JMenuItem(I18n.get("start"));
            // Both items toggle every selected row. Their enabled states keep only the one
            // matching a uniform selection usable.
            startItem.addActionListener(new ActionListener(){
                public void actionPerformed(ActionEvent e){
                    runSelected();
                }
            });
            
            stopItem = new JMenuItem(I18n.get("stop"));
            stopItem.addActionListener(new ActionListener(){
                public void actionPerformed(ActionEvent e){
                    runSelected();
                }
            });
            menu.add(startItem);
            menu.add(stopItem);
        }
        int state = selectionState();
        // States -1 and 2, meaning no selection or a mixed selection, disable both items.
        if(state ==-1||state==2){
            startItem.setEnabled(false);
            stopItem.setEnabled(false);
        }else if(state==0){
            startItem.setEnabled(true);
            stopItem.setEnabled(false);
        }else if(state==1){
            startItem.setEnabled(false);
            stopItem.setEnabled(true);
        }
    }
    
    
    /**
     * Get the current selected talks state
     * -1 which means no talk selected
     * 0 which means all selected talks are stopped
     * 1 which means all selected talks are running
     * 2 which means the selected talks includes both state 
     * @return The state, could be -1,0,1,2
     */
    public int selectionState(){
        int[] rows= table.getSelectedRows();
        if(rows.length<=0){
            return -1;
        }
        // Every row is compared with the first row's state, and the first mismatch returns 2.
        int initialstate=0;
        for(int i=0;i<rows.length;i++){
            ProxyInstance conn =(ProxyInstance)model.getRow(rows[i]);
            //Get the very first state
            if(i==0){
                initialstate=conn.isRunning()?1:0;
            }else{
                if(initialstate!=(conn.isRunning()?1:0)){
                    return 2;
                }
            }
        }
        return initialstate;
    }
    
    /**
     * Start or stop the selected talk
     */
    public void runSelected(){
        int[] rows= table.getSelectedRows();
        if(rows.length<=0){
            return;
        }
        // Each row is flipped on its own, so a mixed selection would swap states.
        for(int i=0;i<rows.length;i++){
            ProxyInstance conn =(ProxyInstance)model.getRow(rows[i]);
            conn.setRunning(!conn.isRunning());
          
        }
        // Refresh now, then once more 3000 ms later to pick up the new run state.
        refresh();
        //Create a task to refresh the rundata after some time.
        RefreshTask refreshTask = new RefreshTask();
        timer.schedule(refreshTask, 3000);
    }
    
    @Override
    public void delete(){
        try{
            int[] rows= table.getSelectedRows();
            if(rows.length<=0){
                return;
            }
            //Stop the connection first
            for(int i=0;i<rows.length;i++){
                ProxyInstance conn =(ProxyInstance)model.getRow(rows[i]);
                conn.setRunning(false);
                // For example, type "A" and index 2 give "A(2)", the key used by ProxyManager.
                String itemName = conn.getType()+"("+conn.getIndex()+")";
                ooo00.ProxyManager.removeAutoStart(itemName);
                ooo00.ProxyManager.deleteServer(itemName);
            }
            //Delete it from the list
            for (int i=rows.length;i>0;i--){
                model.removeRow(rows[i-1]);
            }
            // This saves once after all removals. Any exception is only logged, so earlier steps
            // are not undone.
            ooo00.ProxyManager.save();
        }catch(Exception e){
            logger.error(e,e);
        }
    }
    
    private class RefreshTask extends TimerTask{
        
        @Override
        public void run() {
            refresh();
        }
        
    }
}
