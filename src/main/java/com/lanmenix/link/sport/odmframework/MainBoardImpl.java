/*
 * Boots the framework. init stores the application context and initializes ProtocolUtils. start
 * then reads the card list from the config JSON, instantiates each listed class by reflection, and
 * records it in an id-to-card map. Finally it hands that map to the MainBus singleton. start
 * passes the context saved by init to the bus, so init has to run first.
 */
package com.lanmenix.link.sport.odmframework;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.prinono.app.comm.lib.model.CardMappingModel;
import com.prinono.app.comm.lib.model.Model;
import com.lanmenix.iot.common.utils.StringUtil;
import com.lanmenix.link.sport.odmframework.util.ProtocolUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ODM框架宿主实现
 */
public class MainBoardImpl implements MainBoard {
    /**
     * Created lazily by getInstance. destroy resets it to null, so the next getInstance call
     * builds a fresh board with an empty map.
     */
    private static MainBoardImpl mainBoard = null;

    private MainBus mBus;

    private Map<String, ODMCard> mCards;

    private MainBoardImpl() {
    }

    public static MainBoard getInstance() {
        if (mainBoard == null)
            mainBoard = new MainBoardImpl();
        return mainBoard;
    }

    private Context context;



    /**
     * 上下文加载SDK启动入口
     *
     * @param oc 提供程序环境配置
     */
    @Override
    public void start(ODMConfig oc) {


        if (oc == null)
            return;

        mBus = MainBusImpl.getInstance();
        mBus.setContext(context);

        // The "Presenters" JSON array is mapped to CardMappingModel entries. A null result is
        // tolerated by the null check that follows.
        List<CardMappingModel> tagetList = JSON.parseArray(oc.getPresenterConfig(), CardMappingModel.class);

        List<CardMappingModel> talentCards = new ArrayList<CardMappingModel>();

        if (tagetList != null) {
            talentCards.addAll(tagetList);
        }

        if (!talentCards.isEmpty()) {
            for (CardMappingModel model : talentCards) {
                ODMCard card;
                try {
                    if (StringUtil.isValidString(model.getClazz())) {
                        // The class must be an ODMCard with a public no-argument constructor.
                        // Entries whose clazz is blank are skipped without any message.
                        card = (ODMCard) Class.forName(model.getClazz()).newInstance();
                        // 注册模块
                        regisete(card, model.getId());
                        // 安装模块
                        install(card, model);
                    }

                } catch (InstantiationException | ClassNotFoundException | IllegalAccessException e) {
                    // A reflection failure is logged through the bus, and the loop continues with
                    // the next entry.
                    e.printStackTrace();
                    mBus.log(e.toString());
                }


            }
        }
        // mCards stays null when no card was registered. The bus then ignores it and keeps
        // whatever map it already had.
        mBus.initCards(mCards);
    }

    @Override
    public ODMCard install(ODMCard odmCard, Model model) {
        if (odmCard == null)
            return null;

        return odmCard;
    }

    /**
     * 注册服务
     *
     * @param card 模块
     * @param id   Id
     * @return 卡包实现
     */
    @Override
    public ODMCard regisete(ODMCard card, String id) {
        // A blank id or a null card returns null and stores nothing. A repeated id replaces the
        // earlier card.
        if (!StringUtil.isValidString(id))
            return null;
        if (card == null)
            return null;

        if (mCards == null) {
            mCards = new HashMap<>();
        }
        mCards.put(id, card);
        return card;
    }



    @Override
    public void init(Context context) {
        // The application context is kept instead of the passed one, so the board holds no
        // reference to a caller's Activity.
        this.context = context.getApplicationContext();
        // 初始化协议
        ProtocolUtils.getInstance().init(this.context);
    }

    @Override
    public void destroy() {
        if (mCards != null) {
            mCards.clear();
            mCards = null;
        }
        mainBoard = null;
    }

}
