/*
 * Gson fills the users list from the server's answer, and each User can also be passed between
 * Android components as a Parcel. writeToParcel and CREATOR must handle the fields in the same
 * order. Destinations travels inside the parcel through Java serialization, so it and Destination
 * must stay Serializable.
 */
package com.banking.bankinglibrary.model.JSON.userConfiguration;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/** The users that a business administrator manages (the answer of the user access request, 2018). */
public class UserAccessConfiguration {
    private List<User> users;

    public List<User> getUsers() {
        return users;
    }

    /** One managed user: names, login id, the destinations a new password can be sent to, and whether it is on hold. */
    public static class User implements Parcelable, Serializable {
        private String firstName;
        private String lastName;
        private String userId;
        private Destinations destinations;
        private boolean onHold;

        public String getFirstName() {
            return firstName;
        }

        public String getLastName() {
            return lastName;
        }

        public String getUserId() {
            return userId;
        }

        public Destinations getDestinations() {
            return destinations;
        }

        /**
         * Only sets the local flag, which writeToParcel then carries.
         */
        public void holdUser() {
            onHold = true;
        }

        public void unholdUser() {
            onHold = false;
        }

        @Override
        public int describeContents() {
            // Zero: the parcel holds no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeString(firstName);
            out.writeString(lastName);
            out.writeString(userId);
            // Written as a Serializable object; createFromParcel casts it back to Destinations.
            out.writeSerializable(destinations);
            // The flag goes as 1 or 0; createFromParcel treats only 1 as on hold.
            out.writeInt(onHold ? 1 : 0);
        }

        /**
         * Android rebuilds Users from parcels through this field, reading in the order
         * writeToParcel writes: first name, last name, user id, destinations, hold flag.
         */
        public static final Creator<User> CREATOR = new Creator<User>() {
            @Override
            public User createFromParcel(Parcel in) {
                // Uses the implicit no-argument constructor and sets the private fields directly,
                // which the nested anonymous class may do.
                User user = new User();
                user.firstName = in.readString();
                user.lastName = in.readString();
                user.userId = in.readString();
                user.destinations = (Destinations) in.readSerializable();
                user.onHold = in.readInt() == 1;
                return user;
            }

            @Override
            public User[] newArray(int size) {
                return new User[size];
            }
        };
    }

    public static class Destinations implements Serializable {
        private List<Destination> destinationList;

        public List<Destination> getDestinationList() {
            return destinationList;
        }
    }

    /** A phone number or address on file and how it is reached (SMS, VOICE, EMAIL). */
    public static class Destination implements Serializable {
        private String contactInfo;
        private String protocol;

        public String getContactInfo() {
            return contactInfo;
        }

        public String getProtocol() {
            return protocol;
        }
    }
}
