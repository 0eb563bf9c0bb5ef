/*
 * Finds every directory named build below the working directory and deletes each one recursively,
 * printing success or failure with elapsed seconds per folder and a total. searchFiles collects
 * the matches without descending into a matched folder or into symbolic links. main then passes
 * each match to del, which empties a directory depth-first before deleting it.
 */
package a;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class Main {

    public static void main(String[] args) {
        File root = new File(System.getProperty("user.dir"));
        List<File> fileList = searchFiles(root);
        System.out.println(new StringBuilder().append("共").append(fileList.size()).append("个build文件夹").toString());
        long startTime = System.currentTimeMillis();
        for (File f:fileList){
            long st = System.currentTimeMillis();
            if (del(f)){
                // Elapsed milliseconds are converted to seconds, so 1500 ms prints 1.5.
                System.out.println(new StringBuilder().append("删除成功:").append(f.getAbsolutePath()).append(" ").append((1.0 * (System.currentTimeMillis()-st))/1000d).append("秒").toString());
            }else{
                System.out.println(new StringBuilder().append("删除失败:").append(f.getAbsolutePath()).append(" ").append((1.0 * (System.currentTimeMillis()-st))/1000.0).append("秒").toString());
            }
        }
        System.out.println(new StringBuilder().append("共耗时:").append((1.0 * (System.currentTimeMillis()-startTime))/1000.0).append("秒").toString());
    }
    public static boolean del(File file){
        // A symbolic link is not listed, so only the link itself is removed and its target's
        // contents are kept.
        File[] files = Files.isSymbolicLink(file.toPath()) ? null : file.listFiles();
        if (files != null){
            for (File f:files){
                // Child results are ignored; a child that fails leaves the parent non-empty, so
                // the parent's delete returns false.
                del(f);
            }
        }
        return file.delete();
    }
    public static List<File> searchFiles(File folder) {
        List<File> resultList = new ArrayList<>();
        File[] allFiles = folder.listFiles();
        // listFiles returns null for unreadable directories
        if (allFiles == null){
            return resultList;
        }
        for (File f:allFiles){
            if (f.isDirectory()&&f.getName().equals("build")){
                resultList.add(f);
            }else if (f.isDirectory()&&!Files.isSymbolicLink(f.toPath())){
                resultList.addAll(searchFiles(f));
            }
        }
        return resultList;
    }
    public void deleteFolderWithPath(String path){
        File file = new File(path);
        // File.delete removes only files or empty directories, so a non-empty folder reports
        // failure.
        if (file.delete()){
            System.out.println(String.format("删除成功:%s",path));
        }else{
            System.out.println(String.format("删除失败:%s",path));
        }
    }

}
