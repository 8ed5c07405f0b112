// Stand-in for ButterKnife's view binding: what a generated _ViewBinding returns to clear its fields.
package butterknife;

public interface Unbinder {
    void unbind();
}
