// Stand-in for ARouter (served com.alibaba:arouter-api can't work under Robolectric: it finds routes by scanning
// dex files for arouter-compiler's generated classes). Routes are the manifest's activities (PackageManager,
// GET_ACTIVITIES) whose class carries @Route(path = ...); @Route has CLASS retention, so its path is read from the
// class file (this works where classes are .class files, as under Robolectric). Activities start from the
// Application given to init(), with FLAG_ACTIVITY_NEW_TASK.
package com.alibaba.android.arouter.launcher;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.alibaba.android.arouter.facade.Postcard;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class ARouter {
    private static final ARouter INSTANCE = new ARouter();
    private static final String ROUTE = "Lcom/alibaba/android/arouter/facade/annotation/Route;";
    private static Application application;
    private Map<String, Class<?>> routes;

    public static void init(Application app) {
        application = app;
    }

    /**
     * Returns the instance even before init. ARouter's own getInstance throws until init has run;
     * in this stub the failure comes only at navigation.
     */
    public static ARouter getInstance() {
        return INSTANCE;
    }

    /**
     * No check of the path in this stub, whereas ARouter's build throws for an empty path.
     */
    public Postcard build(String path) {
        return new Postcard(path);
    }

    public void navigation(Postcard postcard) {
        Context context = application();
        Class<?> target = routes(context).get(postcard.getPath());
        // A path with no route only logs here, unlike ARouter, which also reports the lost route
        // to a NavigationCallback or a DegradeService.
        if (target == null) {
            Log.w("ARouter", "no route for " + postcard.getPath());
            return;
        }
        Intent intent = new Intent(context, target).putExtras(postcard.getExtras());
        intent.setFlags(postcard.getFlags() | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private synchronized Map<String, Class<?>> routes(Context context) {
        if (routes == null) {
            Map<String, Class<?>> map = new HashMap<>();
            ActivityInfo[] activities;
            try {
                activities = context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
            } catch (PackageManager.NameNotFoundException e) {
                throw new IllegalStateException(e);
            }
            for (ActivityInfo activity : activities == null ? new ActivityInfo[0] : activities) {
                try {
                    Class<?> c = Class.forName(activity.name, false, ARouter.class.getClassLoader());
                    String path = routePath(c);
                    if (path != null) {
                        map.put(path, c);
                    }
                } catch (ClassNotFoundException | IOException e) {
                    Log.e("ARouter", "cannot read the route of " + activity.name, e);
                }
            }
            routes = map;
        }
        return routes;
    }

    private static Context application() {
        if (application == null) {
            throw new IllegalStateException("ARouter.init(application) first");
        }
        return application;
    }

    /** The path of the class's @Route annotation, read from its class file; null without one. */
    private static String routePath(Class<?> c) throws IOException {
        InputStream in = c.getClassLoader().getResourceAsStream(c.getName().replace('.', '/') + ".class");
        if (in == null) {
            return null;
        }
        try (DataInputStream d = new DataInputStream(new BufferedInputStream(in))) {
            skip(d, 8);
            int count = d.readUnsignedShort();
            String[] utf8 = new String[count];
            for (int i = 1; i < count; i++) {
                int tag = d.readUnsignedByte();
                if (tag == 1) {
                    utf8[i] = d.readUTF();
                } else if (tag == 5 || tag == 6) {
                    skip(d, 8);
                    i++;
                } else if (tag == 7 || tag == 8 || tag == 16 || tag == 19 || tag == 20) {
                    skip(d, 2);
                } else if (tag == 15) {
                    skip(d, 3);
                } else {
                    skip(d, 4);
                }
            }
            skip(d, 6);
            skip(d, 2 * d.readUnsignedShort());
            for (int members = 0; members < 2; members++) {
                for (int i = d.readUnsignedShort(); i > 0; i--) {
                    skip(d, 6);
                    for (int a = d.readUnsignedShort(); a > 0; a--) {
                        skip(d, 2);
                        skip(d, d.readInt());
                    }
                }
            }
            for (int a = d.readUnsignedShort(); a > 0; a--) {
                String name = utf8[d.readUnsignedShort()];
                int length = d.readInt();
                if (!"RuntimeInvisibleAnnotations".equals(name) && !"RuntimeVisibleAnnotations".equals(name)) {
                    skip(d, length);
                    continue;
                }
                for (int n = d.readUnsignedShort(); n > 0; n--) {
                    boolean route = ROUTE.equals(utf8[d.readUnsignedShort()]);
                    for (int p = d.readUnsignedShort(); p > 0; p--) {
                        String key = utf8[d.readUnsignedShort()];
                        String value = elementValue(d, utf8);
                        if (route && "path".equals(key)) {
                            return value;
                        }
                    }
                }
            }
        }
        return null;
    }

    /** Reads one annotation element value; returns it when it is a string constant. */
    private static String elementValue(DataInputStream d, String[] utf8) throws IOException {
        int tag = d.readUnsignedByte();
        if (tag == 's') {
            return utf8[d.readUnsignedShort()];
        } else if (tag == 'e') {
            skip(d, 4);
        } else if (tag == '@') {
            skip(d, 2);
            for (int p = d.readUnsignedShort(); p > 0; p--) {
                skip(d, 2);
                elementValue(d, utf8);
            }
        } else if (tag == '[') {
            for (int k = d.readUnsignedShort(); k > 0; k--) {
                elementValue(d, utf8);
            }
        } else {
            skip(d, 2);
        }
        return null;
    }

    private static void skip(DataInputStream d, int n) throws IOException {
        d.readFully(new byte[n]);
    }
}
