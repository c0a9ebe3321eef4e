package ooo0o;

//本接口only for server part,标志实现它的类一个server端的代理
public interface Stateful {

}
