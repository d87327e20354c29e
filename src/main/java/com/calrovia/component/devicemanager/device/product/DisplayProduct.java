package com.calrovia.component.devicemanager.device.product;

import java.util.ArrayList;
import java.util.List;

/**
 * A product as the bind page shows it, with the factory models that it covers; a search looks
 * for their broadcast names.
 */
public class DisplayProduct {
    private String name;
    private String displayProductType;
    private List<FactoryProduct> factoryProducts = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDisplayProductType() {
        return displayProductType;
    }

    public void setDisplayProductType(String displayProductType) {
        this.displayProductType = displayProductType;
    }

    public List<FactoryProduct> getFactoryProducts() {
        return factoryProducts;
    }

    public void setFactoryProducts(List<FactoryProduct> factoryProducts) {
        this.factoryProducts = factoryProducts;
    }

    /** One factory model: its advertised name and model code. */
    public static class FactoryProduct {
        private String bluetoothBroadcastName;
        private String model;

        public String getBluetoothBroadcastName() {
            return bluetoothBroadcastName;
        }

        public void setBluetoothBroadcastName(String bluetoothBroadcastName) {
            this.bluetoothBroadcastName = bluetoothBroadcastName;
        }

        public String getModel() {
            return model;
        }

        public void setModel(String model) {
            this.model = model;
        }
    }
}
