/*
 * Static access point for one shared DeviceRepository and one shared UserRepository.
 */
package com.calrovia.component.devicemanager.infrastructure.repository;

public class RepositoryRegistry {

    private RepositoryRegistry() {
    }

    public static DeviceRepository deviceRepository() {
        return SingletonRepository.getDeviceRepository();
    }

    public static UserRepository userRepository(){
        return SingletonRepository.getUserRepository();
    }

    /**
     * Holder whose fields are created when it is first loaded, on the first call to either
     * accessor. JVM class initialisation makes that happen once, even under concurrent calls.
     */
    private static class SingletonRepository {
        private static DeviceRepository deviceRepository = new DeviceRepository();
        private static UserRepository userRepository = new UserRepository();

        private static DeviceRepository getDeviceRepository() {
            return deviceRepository;
        }

        private static UserRepository getUserRepository() {
            return userRepository;
        }
    }

}
