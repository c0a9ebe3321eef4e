package oooo0;

import _0000.LogFactory;

import _00oo00._00o0_2;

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
public class TableActionMenu extends ooo00o._0000_2{
    private static Logger logger = LogFactory.getLogger(TableActionMenu.class);
    private JMenuItem startItem=null,stopItem=null;
    //One timer refreshes the rundata after each start or stop
    private Timer timer = new Timer(true);
    public TableActionMenu(JTable table){
        super(table);
        _0o00_4.setText(_00o0_2.o00o("start")+"/"+_00o0_2.o00o("stop"));
        
        //Create a task to refresh the rundata after some time.
        Timer timer = new Timer(true);
        RefreshTask refreshTask = new RefreshTask();
        timer.schedule(refreshTask, 13000);
    }
    
    @Override
    public void o00o(){
        oo0oo_2 detailForm =new oo0oo_2(oO0o, null);
        JDialog dlg =new com.elviro.common.ui.oo00_2(detailForm);
        dlg.setSize(500, 600);
        dlg.setModal(true);
        dlg.setVisible(true);
    }
    
    @Override
    public void o0Oo(){
        o0o0_2 setting =(o0o0_2)ooO0();
        if(setting==null){
            return;
        }
        oo0oo_2 detailForm =new oo0oo_2(oO0o, setting);
        JDialog dlg =new com.elviro.common.ui.oo00_2(detailForm);
        
        dlg.setSize(500, 600);
        dlg.setModal(true);
        dlg.setVisible(true);
    }
    
    @Override
    protected void o00O(){
        
        if(ooO0==null){
            ooO0 = new JPopupMenu();

            startItem = new JMenuItem(_00o0_2.o00o("start"));
            startItem.addActionListener(new ActionListener(){
                public void actionPerformed(ActionEvent e){
                    oo0O();
                }
            });
            
            stopItem = new JMenuItem(_00o0_2.o00o("stop"));
            stopItem.addActionListener(new ActionListener(){
                public void actionPerformed(ActionEvent e){
                    oo0O();
                }
            });
            ooO0.add(startItem);
            ooO0.add(stopItem);
        }
        int state = selectionState();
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
        int[] rows= oO0o.getSelectedRows();
        if(rows.length<=0){
            return -1;
        }
        int initialstate=0;
        for(int i=0;i<rows.length;i++){
            o0o0_2 conn =(o0o0_2)OO0o.OOoO(rows[i]);
            //Get the very first state
            if(i==0){
                initialstate=conn.oOOO()?1:0;
            }else{
                if(initialstate!=(conn.oOOO()?1:0)){
                    return 2;
                }
            }
        }
        return initialstate;
    }
    
    /**
     * Start or stop the selected talk
     */
    public void oo0O(){
        int[] rows= oO0o.getSelectedRows();
        if(rows.length<=0){
            return;
        }
        for(int i=0;i<rows.length;i++){
            o0o0_2 conn =(o0o0_2)OO0o.OOoO(rows[i]);
            conn._0OoO_3(!conn.oOOO());
          
        }
        oO0o();
        //Create a task to refresh the rundata after some time.
        RefreshTask refreshTask = new RefreshTask();
        timer.schedule(refreshTask, 3000);
    }
    
    @Override
    public void O0O0(){
        try{
            int[] rows= oO0o.getSelectedRows();
            if(rows.length<=0){
                return;
            }
            //Stop the connection first
            for(int i=0;i<rows.length;i++){
                o0o0_2 conn =(o0o0_2)OO0o.OOoO(rows[i]);
                conn._0OoO_3(false);
                String itemName = conn.ooo0()+"("+conn.oOO0()+")";
                ooo00.ProxyManager.removeAutoStart(itemName);
                ooo00.ProxyManager.deleteServer(itemName);
            }
            //Delete it from the list
            for (int i=rows.length;i>0;i--){
                OO0o.OOOo(rows[i-1]);
            }
            ooo00.ProxyManager.save();
        }catch(Exception e){
            logger.error(e,e);
        }
    }
    
    private class RefreshTask extends TimerTask{
        
        @Override
        public void run() {
            oO0o();
        }
        
    }
}
