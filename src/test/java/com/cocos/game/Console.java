/*
 * Runs as a JUnit test under Robolectric so the game's Android classes work off a device, and main
 * starts that run through JUnitCore and exits with 0 or 1. run reads standard input one line at a
 * time, passes each line to perform, and reports after each one. perform dispatches on the first
 * word to Stage and server actions. Other lines go to call, which finds a NativeSDK static method
 * by reflection, or to rebate, which does the same on the RebateSdk instance. report keeps a
 * static count of opened intents so that each is printed once.
 */
package com.cocos.game;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.alrerix.cbase.RebateSdk;
import com.alrerix.sdk.callback.SWCallback;
import com.alrerix.sdk.entity.SWError;
import com.alrerix.uc.net.NetworkClient;

import standin.StandInServer;

/**
 * The program's start for a person: the stand-in server, then MainApplication and AppActivity
 * under Robolectric. Each line of standard input is one of the game script's calls to NativeSDK
 * (login(), pay('{...}'), ...) or the user's or the web page's part:
 * click TEXT, type N TEXT, back, float (tap the float ball), page URL, page-login NAME, set NAME VALUE (a stand-in setting),
 * wait MS, show, quit; RebateSdk.METHOD('ARG', ...) calls the rebate facade. After each line it prints what went back to the script and what shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Console {

    public static void main(String[] args) {
        // Going through JUnitCore is what applies the @RunWith runner; calling run directly would
        // give no Robolectric environment.
        Result result = new JUnitCore().run(Console.class);
        for (org.junit.runner.notification.Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // The exit code tells whether the run test passed.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        StandInServer server = StandInServer.start();
        Stage stage = new Stage();
        stage.start();
        report(stage);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        // Reads until end of input. Blank lines and lines starting with # are skipped with no echo
        // and no report.
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            if (line.equals("quit")) {
                break;
            }
            // Any failure, reflection and assertion errors included, is printed after a ! and the
            // loop goes on, so one bad line does not end the session.
            try {
                perform(server, stage, line);
            } catch (Throwable e) {
                System.out.println("! " + e);
            }
            report(stage);
        }
        server.stop();
    }

    private static void perform(StandInServer server, Stage stage, String line) throws Exception {
        // At most three parts are split off: the command, its first argument, and the rest kept
        // whole, so "type 1 some text" keeps its spaces in words[2].
        String[] words = line.split(" ", 3);
        switch (words[0]) {
            case "click":
                // substring(6) drops "click ", so the whole rest of the line is the button text,
                // spaces included.
                stage.click(line.substring(6));
                break;
            case "type":
                stage.type(Integer.parseInt(words[1]), words[2]);
                break;
            case "page":
                stage.navigate(line.substring(5));
                break;
            case "page-login":
                // The server's account data for NAME is URL-encoded and sent to isNewAccountLogin
                // before loginCallback, so the new-account check runs before the login arrives.
                String account = URLEncoder.encode(server.pageLogin(words[1]), "UTF-8");
                stage.navigate("suwanclient:isNewAccountLogin?" + account);
                stage.navigate("suwanclient:loginCallback?" + account);
                break;
            case "set":
                // "set NAME" with no value stores an empty string.
                server.settings.put(words[1], words.length > 2 ? words[2] : "");
                break;
            case "wait":
                // Keeps settling the stage until the wall-clock deadline, so queued work runs
                // during the wait; "wait 2000" settles over and over for about two seconds.
                long end = System.currentTimeMillis() + Long.parseLong(words[1]);
                while (System.currentTimeMillis() < end) {
                    stage.settle();
                }
                break;
            case "float":
                stage.tapFloatBall();
                break;
            case "back":
                stage.back();
                break;
            case "show":
                // show does nothing itself, because the report after every line prints the state.
                break;
            default:
                if (line.startsWith("RebateSdk.")) {
                    rebate(stage, line.substring("RebateSdk.".length()));
                } else {
                    call(line);
                }
        }
    }

    /**
     * A script call such as pay('{"PRODUCT_ID":"gold60"}'): NativeSDK's static method of that name.
     */
    private static void call(String line) throws Exception {
        // The name is what comes before the first parenthesis, and the argument runs to the last
        // ), so a JSON argument containing parentheses stays whole.
        int open = line.indexOf('(');
        String name = line.substring(0, open);
        String argument = line.substring(open + 1, line.lastIndexOf(')')).trim();
        for (Method method : NativeSDK.class.getMethods()) {
            // An empty argument matches a method with no parameters and any other argument a
            // method with one String parameter; the first match in getMethods order is used.
            if (method.getName().equals(name) && method.getParameterCount() == (argument.isEmpty() ? 0 : 1)
                    && (argument.isEmpty() || method.getParameterTypes()[0] == String.class)) {
                Object result = argument.isEmpty() ? method.invoke(null)
                        : method.invoke(null, argument.substring(1, argument.length() - 1));
                // Only non-void results are printed, after an = sign.
                if (method.getReturnType() != void.class) {
                    System.out.println("= " + result);
                }
                return;
            }
        }
        throw new IllegalArgumentException("NativeSDK has no " + line);
    }

    /**
     * A call to the rebate facade, e.g. RebateSdk.rebateInit('', 's1'): the activity in front, the
     * quoted arguments, and a callback that prints the model or the error.
     */
    private static void rebate(Stage stage, String line) throws Exception {
        String name = line.substring(0, line.indexOf('('));
        List<Object> args = new ArrayList<>();
        // The arguments are built in this order: the activity in front, each quoted string, the
        // callback, then a boolean array. Methods are matched by name and count only, so the
        // parameter types must fit that order.
        args.add(stage.top());
        // Only single-quoted text is taken, so an argument cannot hold a ' character. An empty ''
        // still adds an empty string, so rebateInit('', 's1') passes two strings.
        Matcher quoted = Pattern.compile("'([^']*)'").matcher(line);
        while (quoted.find()) {
            args.add(quoted.group(1));
        }
        args.add(new SWCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                System.out.println("rebate " + name + ": " + NetworkClient.gson.toJson(result));
            }

            @Override
            public void onFail(SWError error) {
                System.out.println("rebate " + name + " failed: " + error);
            }
        });
        // A zero-length boolean[] fills the last parameter, so the parameter count is the number
        // of quoted strings plus three.
        args.add(new boolean[0]);
        for (Method method : RebateSdk.class.getMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == args.size()) {
                method.invoke(RebateSdk.getInstance(), args.toArray());
                return;
            }
        }
        // The reported count leaves out the activity, the callback and the array; two quoted
        // strings give 2.
        throw new IllegalArgumentException("RebateSdk has no " + name + " with " + (args.size() - 3) + " arguments");
    }

    /**
     * How many entries of stage.opened have already been printed. It is static so it holds across
     * report calls within the run.
     */
    private static int opened;

    private static void report(Stage stage) {
        // Settles for 1.5 seconds of wall time so that work started by the line can finish before
        // the state is printed.
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) {
            stage.settle();
        }
        // Prints only the intents opened since the previous report.
        for (int i = opened; i < stage.opened.size(); i++) {
            System.out.println("opens: " + stage.opened.get(i));
        }
        opened = stage.opened.size();
        for (String toast : stage.newToasts()) {
            System.out.println("toast: " + toast);
        }
        System.out.println(stage.describe());
    }
}
