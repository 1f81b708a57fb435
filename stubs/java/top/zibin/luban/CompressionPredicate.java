// Stand-in for Luban's path filter (top.zibin.luban), written for this project.
package top.zibin.luban;

public interface CompressionPredicate {
    boolean apply(String path);
}
