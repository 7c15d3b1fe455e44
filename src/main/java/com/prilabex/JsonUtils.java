/*
 * Turns JSON text into Java values through one shared Gson instance: a string map, a single object
 * of a given class, or an ArrayList of one model type per list method. Every list method passes an
 * anonymous TypeToken subclass so that Gson learns the element type; without it the elements would
 * come back as generic maps rather than model objects. Malformed JSON makes Gson throw
 * JsonSyntaxException, and a null input gives null instead of an empty list. Two helpers use the
 * org.json library instead: one reads a single field with a fallback, and one wraps request
 * parameters as a JSON string.
 */
package com.prilabex;

import android.util.Log;

import com.lordenia.model.Ad;
import com.lordenia.model.AddressBean;
import com.lordenia.model.Ambitusbean;
import com.lordenia.model.Aroundclassone;
import com.lordenia.model.Body;
import com.lordenia.model.Costinfo_dayBean;
import com.lordenia.model.DeartentBean;
import com.lordenia.model.Disease;
import com.lordenia.model.ExpartListBean;
import com.lordenia.model.FriendsBean;
import com.lordenia.model.Good;
import com.lordenia.model.Goodsbean;
import com.lordenia.model.HomeSmallbean;
import com.lordenia.model.Hospital_hospinfoBean;
import com.lordenia.model.Hospital_queryBean;
import com.lordenia.model.HotlineBean;
import com.lordenia.model.Idbean;
import com.lordenia.model.MsgBean;
import com.lordenia.model.MychecklistBean;
import com.lordenia.model.Order;
import com.lordenia.model.Panicbuybean;
import com.lordenia.model.PatientBean;
import com.lordenia.model.PayListBean;
import com.lordenia.model.PhysicalBean;
import com.lordenia.model.Regist2Bean;
import com.lordenia.model.RegisterBean;
import com.lordenia.model.RegisterOrderBean;
import com.lordenia.model.RemindlistBean;
import com.lordenia.model.ShinetriageDsbean;
import com.lordenia.model.Shinetriagebean;
import com.lordenia.model.ShopListBean;
import com.lordenia.model.Shopappraisebean;
import com.lordenia.model.Shopbean;
import com.lordenia.model.ShoppingTypeBean;
import com.lordenia.model.Symptom;
import com.lordenia.model.TotalBean;
import com.lordenia.model.Vaccine;
import com.lordenia.model.VisitreGuidelistBean;
import com.lordenia.model.VisitreportlistBean;
import com.lordenia.ui.FragItem;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Member;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
    /**
     * Created on first use by getGI and then reused by every parser; a Gson instance keeps no
     * per-call state, so one can serve all calls.
     */
    private static Gson gson;

    /**
     * Only static methods are offered, so no instances are made.
     */
    private JsonUtils() {
    }

    public static Gson getGI() {
        // Nothing builds the instance until the first parse asks for it.
        if (gson == null) {
            gson = new Gson();

        }
        return gson;
    }

    public static HashMap<String, String> parse2HashMap(String json) {
        Gson gson = getGI();
        // Expects a JSON object whose values Gson can read as strings; numbers and booleans arrive
        // as their text, while nested objects or arrays fail.
        return gson.fromJson(json, new TypeToken<HashMap<String, String>>() {
        }.getType());

    }

    /**
     * The target class's fields are filled from matching JSON keys; keys with no field are
     * skipped, and absent keys leave the field at its default.
     */
    public static <T> T parse2Obj(String json, Class<T> t) {
        Gson gson = getGI();
        return gson.fromJson(json, t);

    }

    public static String parse2String(String json) {
        String s = "";
        try {
            // Reads the top-level field "o" as text; the empty initial value is always replaced.
            JSONObject jo = new JSONObject(json);
            s = jo.getString("o");
        } catch (JSONException e) {
            e.printStackTrace();
            // Malformed JSON and a missing "o" field both yield "0" instead of an exception, so
            // callers cannot tell these cases apart.
            s = "0";
        }
        return s;
    }

    public static HashMap<String, Object> toJsonParams(HashMap<String, Object> source) {
        // The whole source map becomes one JSON text under the single key json; a source map with
        // a=1 turns into a map whose json value is {"a":1}.
        HashMap<String, Object> result = new HashMap<String, Object>();
        result.put("json", getGI().toJson(source));
        // Logs the wrapped parameters under the tag framework.
        Log.i("framework", result.toString());
        return result;

    }

    public static ArrayList<FragItem> parse2FragItem(String json) {
        Gson gson = getGI();
        // Each entry of the JSON array becomes one FragItem.
        return gson.fromJson(json, new TypeToken<ArrayList<FragItem>>() {
        }.getType());
    }

    public static ArrayList<Member> parse2DeptMemberList(String json) {
        Gson gson = getGI();
        return gson.fromJson(json, new TypeToken<ArrayList<Member>>() {
        }.getType());
    }

    public static ArrayList<ShoppingTypeBean> parse2pShoptypeList(String json) {
        Gson gson = getGI();
        // From here on each method has the same shape: the input must be a JSON array at the top
        // level, and each entry becomes one element of the named type.
        return gson.fromJson(json, new TypeToken<ArrayList<ShoppingTypeBean>>() {
        }.getType());
    }

    public static ArrayList<Goodsbean> parse2pGoodsList(String json) {
        Gson gson = getGI();
        return gson.fromJson(json, new TypeToken<ArrayList<Goodsbean>>() {
        }.getType());
    }

    public static ArrayList<Good> parse2GoodList(String json) {
        Gson gson = getGI();
        return gson.fromJson(json, new TypeToken<ArrayList<Good>>() {
        }.getType());
    }

    public static ArrayList<ShopListBean> parse2pShopList(String json) {
        Gson gson = getGI();
        return gson.fromJson(json, new TypeToken<ArrayList<ShopListBean>>() {
        }.getType());
    }

    public static ArrayList<Panicbuybean> parse2panicList(String json) {
        Gson gson = getGI();
        return gson.fromJson(json, new TypeToken<ArrayList<Panicbuybean>>() {
        }.getType());
    }

    public static ArrayList<AddressBean> parse2AddressBeanList(String json) {
        Gson gson = getGI();
        return gson.fromJson(json, new TypeToken<ArrayList<AddressBean>>() {
        }.getType());
    }

    public static ArrayList<Order> parse2OrderList(String json) {
        Gson gson = getGI();
        // An empty JSON array gives an empty list rather than null.
        return gson.fromJson(json, new TypeToken<ArrayList<Order>>() {
        }.getType());
    }

    public static ArrayList<Idbean> parse2IdbeanList(String json) {
        Gson gson = getGI();
        return gson.fromJson(json, new TypeToken<ArrayList<Idbean>>() {
        }.getType());
    }

    public static ArrayList<PatientBean> parse2PatientBeanList(String json) {
        Gson gson = getGI();
        return gson.fromJson(json, new TypeToken<ArrayList<PatientBean>>() {
        }.getType());
    }

    public static ArrayList<Body> parse2BodyList(String json) {
        Gson gson = getGI();
        // A top-level JSON object instead of an array makes Gson throw, since an ArrayList is
        // expected.
        return gson.fromJson(json, new TypeToken<ArrayList<Body>>() {
        }.getType());
    }

    public static ArrayList<Symptom> parse2SymptomList(String json) {
        Gson gson = getGI();
        return gson.fromJson(json, new TypeToken<ArrayList<Symptom>>() {
        }.getType());
    }

    public static ArrayList<Disease> parse2DiseaseList(String json) {
        Gson gson = getGI();
        return gson.fromJson(json, new TypeToken<ArrayList<Disease>>() {
        }.getType());
    }

    public static ArrayList<Ad> parseAdList(String json) {
        Gson gson = getGI();
        // Unlike most list parsers, this one is named parseAdList without the 2.
        return gson.fromJson(json, new TypeToken<ArrayList<Ad>>() {
        }.getType());
    }

    public static ArrayList<HotlineBean> parse2HotlineBeanList(String json) {
        Gson gson = getGI();
        return gson.fromJson(json, new TypeToken<ArrayList<HotlineBean>>() {
        }.getType());
    }

    public static ArrayList<Shopappraisebean> parse2shopappraisList(String json) {
        Gson gson = getGI();
        return gson.fromJson(json, new TypeToken<ArrayList<Shopappraisebean>>() {
        }.getType());
    }

    public static ArrayList<Ambitusbean> parse2AmbitusList(String json) {
        Gson gson = getGI();
        return gson.fromJson(json, new TypeToken<ArrayList<Ambitusbean>>() {
        }.getType());
    }

    public static ArrayList<Aroundclassone> parse2oneList(String json) {
        Gson gson = getGI();
        return gson.fromJson(json, new TypeToken<ArrayList<Aroundclassone>>() {
        }.getType());
    }

    public static ArrayList<Shopbean> parse2ShopList(String json) {
        Gson gson = getGI();
        return gson.fromJson(json, new TypeToken<ArrayList<Shopbean>>() {
        }.getType());
    }

    public static ArrayList<MsgBean> parse2MsgBeanList(String json) {
        Gson gson = getGI();
        return gson.fromJson(json, new TypeToken<ArrayList<MsgBean>>() {
        }.getType());
    }

    public static ArrayList<HomeSmallbean> parse2homesmallList(String json) {
        Gson gson = getGI();
        return gson.fromJson(json, new TypeToken<ArrayList<HomeSmallbean>>() {
        }.getType());
    }

    public static ArrayList<Vaccine> vaccine(String json) {
        // The method name is lower case; the result is a list of Vaccine.
        Gson gson = getGI();
        return gson.fromJson(json, new TypeToken<ArrayList<Vaccine>>() {
        }.getType());
    }

    public static ArrayList<RemindlistBean> RemindlistBean(String json) {
        // From here the methods carry the name of their element class; Java keeps method and class
        // names apart, so JsonUtils.RemindlistBean(json) returns a list of RemindlistBean.
        Gson gson = getGI();
        return gson.fromJson(json, new TypeToken<ArrayList<RemindlistBean>>() {
        }.getType());
    }

    public static ArrayList<DeartentBean> DeartentBean(String json) {
        Gson gson = getGI();
        return gson.fromJson(json, new TypeToken<ArrayList<DeartentBean>>() {
        }.getType());
    }

    public static ArrayList<RegisterBean> RegisterBean(String json) {
        Gson gson = getGI();
        return gson.fromJson(json, new TypeToken<ArrayList<RegisterBean>>() {
        }.getType());
    }

    public static ArrayList<Regist2Bean> Regist2Bean(String json) {
        Gson gson = getGI();
        return gson.fromJson(json, new TypeToken<ArrayList<Regist2Bean>>() {
        }.getType());
    }

    public static ArrayList<ExpartListBean> ExpartListBean(String json) {
        Gson gson = getGI();
        return gson.fromJson(json, new TypeToken<ArrayList<ExpartListBean>>() {
        }.getType());
    }

    public static ArrayList<RegisterOrderBean> RegisterOrderBean(String json) {
        Gson gson = getGI();
        return gson.fromJson(json, new TypeToken<ArrayList<RegisterOrderBean>>() {
        }.getType());
    }

    public static ArrayList<PayListBean> PayListBean(String json) {
        Gson gson = getGI();
        return gson.fromJson(json, new TypeToken<ArrayList<PayListBean>>() {
        }.getType());
    }

    public static ArrayList<FriendsBean> FriendsBean(String json) {
        Gson gson = getGI();
        return gson.fromJson(json, new TypeToken<ArrayList<FriendsBean>>() {
        }.getType());
    }

    public static ArrayList<Hospital_queryBean> Hospital_queryBean(String json) {
        // Entries that are JSON null become null elements in the list.
        Gson gson = getGI();
        return gson.fromJson(json, new TypeToken<ArrayList<Hospital_queryBean>>() {
        }.getType());
    }

    public static ArrayList<Hospital_hospinfoBean> Hospital_hospinfoBean(String json) {
        Gson gson = getGI();
        return gson.fromJson(json, new TypeToken<ArrayList<Hospital_hospinfoBean>>() {
        }.getType());
    }

    public static ArrayList<TotalBean> TotalBean(String json) {
        Gson gson = getGI();
        return gson.fromJson(json, new TypeToken<ArrayList<TotalBean>>() {
        }.getType());
    }

    public static ArrayList<Costinfo_dayBean> Costinfo_dayBean(String json) {
        Gson gson = getGI();
        return gson.fromJson(json, new TypeToken<ArrayList<Costinfo_dayBean>>() {
        }.getType());
    }

    public static ArrayList<MychecklistBean> MychecklistBean(String json) {
        Gson gson = getGI();
        return gson.fromJson(json, new TypeToken<ArrayList<MychecklistBean>>() {
        }.getType());
    }

    public static ArrayList<VisitreportlistBean> VisitreportlistBean(String json) {
        Gson gson = getGI();
        return gson.fromJson(json, new TypeToken<ArrayList<VisitreportlistBean>>() {
        }.getType());
    }

    public static ArrayList<VisitreGuidelistBean> VisitreGuidelistBean(String json) {
        // Each call builds a new TypeToken object, but the anonymous class itself is compiled once
        // per method.
        Gson gson = getGI();
        return gson.fromJson(json, new TypeToken<ArrayList<VisitreGuidelistBean>>() {
        }.getType());
    }

    public static ArrayList<PhysicalBean> PhysicalBean(String json) {
        Gson gson = getGI();
        return gson.fromJson(json, new TypeToken<ArrayList<PhysicalBean>>() {
        }.getType());
    }

    public static ArrayList<Shinetriagebean> Shinetriagebean(String json) {
        Gson gson = getGI();
        return gson.fromJson(json, new TypeToken<ArrayList<Shinetriagebean>>() {
        }.getType());
    }

    public static ArrayList<ShinetriageDsbean> ShinetriageDsbean(String json) {
        // Last list parser; the returned list is a fresh ArrayList owned by the caller.
        Gson gson = getGI();
        return gson.fromJson(json, new TypeToken<ArrayList<ShinetriageDsbean>>() {
        }.getType());
    }
}
