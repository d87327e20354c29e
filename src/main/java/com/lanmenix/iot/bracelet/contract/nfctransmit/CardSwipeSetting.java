package com.lanmenix.iot.bracelet.contract.nfctransmit;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class CardSwipeSetting {
    private CardSwipeSetting() {
    }


    public static final class SwipeTime extends
            GeneratedMessageLite<SwipeTime, SwipeTime.Builder> implements
            SwipeTimeOrBuilder {
        private String id_;
        private static final SwipeTime DEFAULT_INSTANCE;
        private static volatile Parser<SwipeTime> PARSER;

        private SwipeTime() {
            this.id_ = "";
            this.startTime_ = "";
            this.endTime_ = "";
        }

        private String startTime_;
        private String endTime_;

        @Override
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new SwipeTime();
                case NEW_BUILDER:
                    return new Builder();
                case BUILD_MESSAGE_INFO: {
                    Object[] objects = new Object[]{"id_", "startTime_", "endTime_"};
                    final String info =
                            "\0\u0003\0\0\u0001\u0003\u0003\0\0\0\u0001\u0208\u0002\u0208\u0003\u0208";
                    return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER: {
                    Parser<SwipeTime> parser = PARSER;
                    if (parser == null) {
                        synchronized (SwipeTime.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser = new DefaultInstanceBasedParser<SwipeTime>(DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                }
                case GET_MEMOIZED_IS_INITIALIZED:
                    return (byte) 1;
                case SET_MEMOIZED_IS_INITIALIZED:
                    return null;
                default: {
                    throw new UnsupportedOperationException();
                }
            }
        }

        static {
            DEFAULT_INSTANCE = new SwipeTime();
            GeneratedMessageLite.registerDefaultInstance(SwipeTime.class,
                    DEFAULT_INSTANCE);
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<SwipeTime, Builder> implements
                SwipeTimeOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }
        }

    }

    public interface SwipeTimeOrBuilder extends
            MessageLiteOrBuilder {
    }

    public static final class CardTime extends GeneratedMessageLite<CardTime, CardTime.Builder> implements CardTimeOrBuilder {
        private String aid_;
        private static final CardTime DEFAULT_INSTANCE;
        private static volatile Parser<CardTime> PARSER;

        @Override
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new CardTime();
                case NEW_BUILDER:
                    return new CardTime.Builder();
                case BUILD_MESSAGE_INFO: {
                    Object[] objects = new Object[]{"aid_", "swipeTime_", SwipeTime.class};
                    String info = "\0\u0002\0\0\u0001\u0002\u0002\0\u0001\0\u0001\u0208\u0002\u001b";
                    return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER: {
                    Parser<CardTime> parser = PARSER;
                    if (parser == null) {
                        synchronized (CardTime.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser = new DefaultInstanceBasedParser<CardTime>(DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                }
                case GET_MEMOIZED_IS_INITIALIZED:
                    return (byte) 1;
                case SET_MEMOIZED_IS_INITIALIZED:
                    return null;
                default: {
                    throw new UnsupportedOperationException();
                }
            }
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<CardTime, Builder> implements
                CardTimeOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }
        }

        static {
            DEFAULT_INSTANCE = new CardTime();
            GeneratedMessageLite.registerDefaultInstance(CardTime.class, DEFAULT_INSTANCE);
        }

        private CardTime() {
            this.aid_ = "";
            this.swipeTime_ = emptyProtobufList();
        }

        private Internal.ProtobufList<SwipeTime> swipeTime_;
    }

    public interface CardTimeOrBuilder extends MessageLiteOrBuilder {
    }

    public static final class CardsSwipeTime extends
            GeneratedMessageLite<CardsSwipeTime, CardsSwipeTime.Builder> implements
            CardsSwipeTimeOrBuilder {
        private static volatile Parser<CardsSwipeTime> PARSER;
        private static final CardsSwipeTime DEFAULT_INSTANCE;

        public static CardsSwipeTime parseFromBytes(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        @Override
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new CardsSwipeTime();
                case NEW_BUILDER:
                    return new Builder();
                case BUILD_MESSAGE_INFO: {
                    Object[] objects = new Object[]{"cardTime_", CardTime.class};
                    String info = "\0\u0001\0\0\u0001\u0001\u0001\0\u0001\0\u0001\u001b";
                    return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER: {
                    Parser<CardsSwipeTime> parser = PARSER;
                    if (parser == null) {
                        synchronized (CardsSwipeTime.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                }
                case GET_MEMOIZED_IS_INITIALIZED:
                    return (byte) 1;
                case SET_MEMOIZED_IS_INITIALIZED:
                    return null;
                default: {
                    throw new UnsupportedOperationException();
                }
            }
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<CardsSwipeTime, Builder> implements
                CardsSwipeTimeOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }
        }

        private CardsSwipeTime() {
            this.cardTime_ = emptyProtobufList();
        }

        static {
            DEFAULT_INSTANCE = new CardsSwipeTime();
            GeneratedMessageLite.registerDefaultInstance(CardsSwipeTime.class,
                    DEFAULT_INSTANCE);
        }

        private Internal.ProtobufList<CardTime> cardTime_;
    }

    public interface CardsSwipeTimeOrBuilder extends MessageLiteOrBuilder {
    }
}
