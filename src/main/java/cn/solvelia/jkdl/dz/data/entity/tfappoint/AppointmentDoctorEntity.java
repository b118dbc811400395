/*
 * Makes a doctor record usable by ksoap2 serialization. Through KvmSerializable it exposes
 * doctorId, doctorName and hospital as the indexed properties 0, 1 and 2. getPropertyInfo names
 * them DoctorId, DoctorName and Hospital in one namespace, and setProperty writes them back by the
 * same index. The index order must agree across getProperty, getPropertyInfo and setProperty, and
 * with the count of 3.
 */
package cn.solvelia.jkdl.dz.data.entity.tfappoint;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

/**
 * 预约挂号医生信息实体
 *
 */
public class AppointmentDoctorEntity implements KvmSerializable {
    private String doctorId;
    private String doctorName;
    private AppointmentHospitalEntity hospital;

    public AppointmentDoctorEntity() {
    }

    public AppointmentDoctorEntity(String doctorId, String doctorName, AppointmentHospitalEntity hospital) {
        super();
        this.doctorId = doctorId;
        this.doctorName = doctorName;
        this.hospital = hospital;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public AppointmentHospitalEntity getHospital() {
        return hospital;
    }

    public void setHospital(AppointmentHospitalEntity hospital) {
        this.hospital = hospital;
    }

    @Override
    public Object getProperty(int arg0) {
        // Any index outside 0..2 returns null instead of throwing.
        switch (arg0) {
            case 0:
                return doctorId;
            case 1:
                return doctorName;
            case 2:
                return hospital;
            default:
                return null;
        }
    }

    @Override
    public int getPropertyCount() {
        return 3;
    }

    @SuppressWarnings("rawtypes")
    @Override
    public void getPropertyInfo(int arg0, Hashtable arg1, PropertyInfo arg2) {
        // The namespace is set before the switch, so it is applied even for an index that the
        // switch does not name, which then gets no name.
        arg2.setNamespace("http://tempuri.org/");
        switch (arg0) {
            case 0:
                arg2.setName("DoctorId");
                break;

            case 1:
                arg2.setName("DoctorName");
                break;

            case 2:
                arg2.setName("Hospital");
                break;

        }
    }

    @Override
    public void setProperty(int arg0, Object arg1) {
        switch (arg0) {
            case 0:
                // Indices 0 and 1 store arg1.toString(), so a null value throws
                // NullPointerException. Index 2 casts, so a non-null value that is not an
                // AppointmentHospitalEntity throws ClassCastException. Other indices are ignored.
                doctorId = arg1.toString();
                break;
            case 1:
                doctorName = arg1.toString();
                break;
            case 2:
                hospital = (AppointmentHospitalEntity) arg1;
                break;

        }
    }
}
