package ooo0o;

//本接口onlyfor server part,标志实现它的类为一个无状态的代理
public interface Stateless {

}
